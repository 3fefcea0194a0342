/*
 * Concrete NotifierItem that adds nothing, keeping every base default.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.item;

public class DefaultItem extends NotifierItem {
}
