/*
 * Builds the forwarding scanner around a ZFScannerImpl made from the given ZeroCore.
 */
package com.galrilio.scanner

import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.map.ZFScannerImpl

class ZeroFaceScanner(val zeroCore: ZeroCore): ZeroSCaner(ZFScannerImpl(zeroCore))
