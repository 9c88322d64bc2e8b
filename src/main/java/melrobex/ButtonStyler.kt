package melrobex

import android.content.Context
import android.widget.Button
import ixvovo.BackgroundConfig

object ButtonStyler {
    @JvmStatic
    fun styleButton(button: Button, context: Context, config: BackgroundConfig?) {
        TextStyler.applyTextStyle(button, context, config?.style)
        // Runs after text styling, so non-empty config colors replace any style background color.
        TextStyler.applyBackgroundColors(button, config?.colors, config?.style?.cornerRadius)
    }
}
