/*
 * Lets an adapter uncheck a row through one method without knowing the row's holder type.
 */
package app.ui.sheets;

interface Selectable {
    void uncheck();
}
