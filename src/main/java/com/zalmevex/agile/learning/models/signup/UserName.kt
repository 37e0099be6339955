/*
 * Mutable holder for a single user name string, starting empty.
 */
package com.zalmevex.agile.learning.models.signup

class UserName {
    var userName: String = ""
}
