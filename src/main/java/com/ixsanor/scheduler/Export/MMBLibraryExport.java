package com.ixsanor.scheduler.Export;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.DoodElementInfo;
import unnamed.DoodCollector;
import unnamed.BudgetLibraryEntry;
import unnamed.Category;
import unnamed.DoodMatrix;
import unnamed.CategoryRegistry;
import unnamed.CodecOptions;
import unnamed.DetailLineItem;
import unnamed.DetailLineItemMarshaller;
import unnamed.Element2;
import unnamed.ElementStore;
import unnamed.ExportContext;
import unnamed.Exporter;
import unnamed.FileCodec;
import unnamed.LibraryFault;
import unnamed.LogService;
import unnamed.ObjectRecordMarshaller;
import unnamed.AppSession;
import unnamed.Utility;

// Writes MMB library files.

public class MMBLibraryExport implements Exporter
{
    private static LogService.Log log;    // sets up the Logging for this class

    // pairs of type names and the classes they stand for
    private static final Object[] typeMap =
            {
                    "Entry", BudgetLibraryEntry.class,
                    "Dtl", DetailLineItem.class,
            };

    private static final long formatVersion = 5642250855310254642L;
    private static final String creatorTag = "MMS";
    private static final String creatorKey = "creator";
    private static final String entriesKey = "entries";

    static
    {
        try
        {
            log = LogService.getInstance().getLogger(MMBLibraryExport.class);
        }
        catch (LibraryFault libraryExportException)
        { }
    }

    @Override
    public boolean isAvailable()
    {
        return true;  // exporting to MMB is always available
    }

    @Override
    public boolean export(ExportContext context)
    {
        // One BudgetLibraryEntry is added per category. cats is a TreeMap, so the entries are in
        // category-name order.
        ArrayList list = new ArrayList();  // this collects the data to write out via the BudgetLibraryEntries
        // Keyed by category name. Elements whose categories share a name end up in the same list
        // and the same entry.
        TreeMap cats = new TreeMap();      // save up the elements by category in a dictionary

        // get the elements and sort them into value lists by category
        ElementStore es = context.getProject().getElements();
        ArrayList elements = es.getAllSortedElements();
        for (Iterator i = elements.iterator(); i.hasNext(); )
        {
            Element2 element = (Element2) i.next();
            Category c = element.getCategoryInfo();
            // Elements with no category info are left out of the export entirely.
            if (c != null)
            {
                String cn = c.getName();
                ArrayList cl = (ArrayList) cats.get(cn);
                if (cl == null)
                {
                    cl = new ArrayList();
                    cats.put(cn, cl);
                }
                cl.add(element);
            }
        }

        findValidCategory();

        for (Iterator i = cats.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry me = (Map.Entry) i.next();

            // sort the elements of this category
            Collections.sort((ArrayList) me.getValue(), ElementStore.sortByBoardId);
            // init an ArrayList for the DetailLineItems for this BudgetLibraryEntry
            ArrayList dtls = new ArrayList();

            // set up all the labeling data for this category's book
            String bookName = (String) me.getKey();
            DoodMatrix book = DoodCollector.create(bookName);
            // book may be null, and labels are built only when it exists and has them enabled. If
            // it is null, every DetailLineItem below gets a null column.
            if ((null != book) && book.isLabelsEnabled())
            {
                book.buildSchedule();
                book.process();
            }

            // loop through allocating and loading DetailLineItem elements with the data they need
            ArrayList els = (ArrayList) me.getValue();
            for (Iterator j = els.iterator(); j.hasNext(); )
            {
                // have to get the column info first
                Element2 element = (Element2) j.next();
                DoodElementInfo col = null;
                if (book != null)
                {
                    // Columns are looked up by element unique id. Because the lookup runs after
                    // buildSchedule/process, enabled labels are already in place.
                    col = book.getColumnByName(element.getUniqueId());
                }
                dtls.add(new DetailLineItem(element, col));
            }

            // now allocate the entry for this set of DetailLineItems
            list.add(new BudgetLibraryEntry(dtls, (String) me.getKey()));
        }

        // data is loaded, so now start to export it
        Map typeIndex = FileCodec.toClassNameMap(null, typeMap);

        // Keyed by class. typeIndex above maps "Entry" and "Dtl" to these same two classes, so a
        // class added to one table needs an entry in the other.
        HashMap marshallers = new HashMap();
        marshallers.put(BudgetLibraryEntry.class, new ObjectRecordMarshaller());
        marshallers.put(DetailLineItem.class, new DetailLineItemMarshaller());

        try
        {
            // Top-level record: the entry list under "entries" and the creator tag "MMS".
            HashMap map = new HashMap();
            map.put(entriesKey, list);
            map.put(creatorKey, creatorTag);

            FileCodec.writeFile(new CodecOptions(),
                    map,
                    new File(context.getFilePath()),
                    null,
                    formatVersion,
                    null,
                    marshallers,
                    typeIndex);
            return true;
        }
        catch (IOException ioe)
        {
            // Only IOException is reported here, by dialog and log, with false returned. Other
            // exceptions propagate to the caller.
            JOptionPane.showMessageDialog(null, "Can't export to " + context.getFilePath() + ": " + ioe);
            log.error("Can't export to " + context.getFilePath() + ": " + ioe);
            return false;
        }
    }

    /**
     * Returns the first category (in getCategoryNames(true) order) holding an element with a
     * non-empty name. The inner loop stops at the first such element. Returns "" when no category
     * qualifies or the session, elements or categories are null, and null on
     * LibraryExportException.
     */
    private final String findValidCategory()
    {
        try
        {
            AppSession sv = SchedulerApp.getDocument();

            ArrayList categories = new ArrayList();

            // do validation of the categories for export
            if (null != sv)
            {
                ElementStore es = sv.getElements();
                if (null != es)
                {
                    CategoryRegistry cats = sv.getCategories();
                    if (null != cats)
                    {
                        String[] cn = cats.getCategoryNames(true);
                        if ((null != cn) && (cn.length > 0))
                        {
                            for (int ii = 0; ii < cn.length; ii++)
                            {
                                // it has elements, so check it doesn't have a name
                                Vector elems = es.getSortedElementsInCategory(cn[ii]);
                                if (elems.size() > 0)
                                {
                                    boolean noErr = true;
                                    for (int jj = 0, elz = elems.size(); ((jj < elz) && (noErr)); jj++)
                                    {
                                        Element2 elem = (Element2) elems.get(jj);
                                        if (!Utility.isEmpty(elem.getName()))
                                        {
                                            noErr = false;
                                        }
                                    }
                                    if (!noErr)
                                    {
                                        return cn[ii];
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached only when no category qualified.
            log.info("Preparing the elements for export to MMB");

            return "";
        }
        catch (LibraryFault libraryExportException)
        {
            return null;
        }
    }
}
