/*
 * Keeps pages in order by 1-based number, each holding its first item's offset, items, title and
 * footer. The constructor seeds page 1 at offset 0 with nulls, so the count starts at 1, and
 * addPage only appends the page after the last. Getters read slot i - 1 and return 0 or null on
 * PageException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the offset, items, title and footer of each page.
 */
public class PageList {

  private ArrayList<Page> pages = new ArrayList<Page>();

  public PageList() {
    pages = new ArrayList<Page>();
    addPage(1, 0, null, null, null);
  }

  public int getPageCount() {
    try { return pages.size(); }
    catch (PageException pe) { return 0; }
  }

  /**
   * Page number i must lie in 1..getPageCount(); other values make ArrayList.get throw
   * IndexOutOfBoundsException, which the PageException catch does not cover.
   */
  public int getPageOffset(int i) {
    try { return Page.getOffset(pages.get(i - 1)); }
    catch (PageException pe) { return 0; }
  }

  public String getPageTitle(int i) {
    try { return Page.getTitle(pages.get(i - 1)); }
    catch (PageException pe) { return null; }
  }

  public String getPageFooter(int i) {
    try { return Page.getFooter(pages.get(i - 1)); }
    catch (PageException pe) { return null; }
  }

  public List<PageItem> getPageItems(int i) {
    try { return Page.getItems(pages.get(i - 1)); }
    catch (PageException pe) { return null; }
  }

  /**
   * Example with 2 pages: addPage(3, ...) appends, addPage(2, ...) leaves page 2 unchanged, and
   * addPage(5, ...) only prints a warning; an index of 0 or below is ignored silently.
   */
  public void addPage(int pageIndex,
                      int firstItem,
                      ArrayList<PageItem> items,
                      String title,
                      String footer) {
    // page numbers start at 1; only the next page in order is added
    if (--pageIndex == pages.size()) {pages.add(new Page(firstItem, items, title, footer));}
    else if(pageIndex > pages.size()) {
      System.out.println("############ Page out of order!");
    }
  }

  /**
   * Data of a single page.
   */
  private static class Page {
    private final int offset;
    private final List<PageItem> items;
    private final String title;
    private final String footer;

    public Page(int offset, ArrayList<PageItem> items,
                String title, String footer) {
      this.offset = offset;
      this.items = items;
      this.title = title;
      this.footer = footer;
    }

    public static int getOffset(Page page) {return page.offset;}

    public static String getTitle(Page page) { return page.title; }

    public static String getFooter(Page page) { return page.footer; }

    public static List getItems(Page page) { return page.items; }
  }
}
