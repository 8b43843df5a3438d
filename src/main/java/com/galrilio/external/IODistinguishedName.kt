/*
 * Holds the parts of a distinguished name, each an empty mutable string by default; equality and
 * copy cover all seven fields.
 */
package com.galrilio.external

data class IODistinguishedName(var country: String = "", //C
                               var commonName: String = "", //CN
                               var organizationName: String = "", //O
                               var organizationUnit: String = "", //OU
                               var locality: String = "", //L
                               var state: String = "", //S
                               var email: String = ""
)
