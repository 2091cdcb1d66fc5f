// Replacement for the swipe menu list library, which no registry here serves: fills a row's menu.
package utill.backup.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
