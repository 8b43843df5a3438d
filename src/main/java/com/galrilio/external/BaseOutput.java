package com.galrilio.external;

import com.galrilio.internal.utility.view.permission.Nullable;

public class BaseOutput {

    /**
     * A subclass that declares its own ioBiometricError hides this field rather than sharing it.
     */
    @Nullable
    public BaseError ioBiometricError;
}
