package utill.backup;

/**
 * Keys for the extras that screens pass each other.
 */
public class Contents {

	/** The extra with which the restore list tells its caller whether backup files were deleted. */
	public static final String IS_BACKUP_ITEM_LIST_CHANGED = "is_backup_item_list_changed";
}
