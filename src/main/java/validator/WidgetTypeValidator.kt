package validator

/** Widget types this module can draw: 8 (photo widget, layouts layout_widget_8_*) and 800 (DIY photo widget). */
object WidgetTypeValidator {
    @JvmStatic
    fun isValidType(type: Int): Boolean = type == 8 || type == 800
}
