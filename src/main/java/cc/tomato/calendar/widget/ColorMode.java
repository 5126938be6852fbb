/*
 * Names the widget's two themes; Dark is declared first, so its ordinal is 0.
 */
package cc.tomato.calendar.widget;

public enum ColorMode {
    Dark,
    Light,
}
