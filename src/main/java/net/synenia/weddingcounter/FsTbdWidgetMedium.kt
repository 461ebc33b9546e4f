/*
 * Declares a subclass of FsTbdWidget with an empty body, so all its behavior comes from
 * FsTbdWidget.
 */
package net.synenia.weddingcounter

class FsTbdWidgetMedium : FsTbdWidget()
