/*
 * Two recorded reasons for a tracked inventory closing: ITEM or QUIT.
 */
package ct.ajneb97.model;

public enum ClosePlayerInventoryReason {
	ITEM,
	QUIT,
}
