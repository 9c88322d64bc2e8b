/*
 * Styles a button in two steps: its text comes from the config's title, and its background colors
 * are drawn with the title's corner radius.
 */
package melrobex

import android.content.Context
import android.widget.Button
import ixvovo.ButtonConfig

object ButtonStyler {
    @JvmStatic
    fun styleButton(button: Button, context: Context, config: ButtonConfig?) {
        TextStyler.applyTextStyle(button, context, config?.title)
        TextStyler.applyBackgroundColors(button, config?.backgroundColor, config?.title?.cornerRadius)
    }
}
