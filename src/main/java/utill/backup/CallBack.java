package utill.backup;

/**
 * What a backup screen hears when its export ends.
 */
public interface CallBack {

	/**
	 * Called when the export's file still exists at its end.
	 */
	void onSuccess();

	/**
	 * Called on a cancel, on empty data or on a failed write.
	 */
	void onCancel();
}
