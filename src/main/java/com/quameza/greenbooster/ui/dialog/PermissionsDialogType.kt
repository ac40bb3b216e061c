/*
 * Selects which description text PermissionsDialog shows: storage or usage.
 */
package com.quameza.greenbooster.ui.dialog

enum class PermissionsDialogType {
    STORAGE, USAGE
}
