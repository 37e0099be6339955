/*
 * Login request holding credentials plus grant and client identifiers, all required non-null
 * strings.
 */
package com.zalmevex.agile.learning.models.login

data class LoginParam(val username: String,
                      val password: String,
                      val grant_type: String,
                      val client_id: String,
                      val client_type: String)
