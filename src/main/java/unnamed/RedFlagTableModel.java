/*
 * Table model whose rows hold only a flag's id and its label with a usage count. The flags
 * themselves live in the document's red-flag registry: add, remove and update write through to it,
 * and getItem looks a flag up by the id in column 0. The registry is captured once, at
 * construction, and is null if no document is open then.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

public class RedFlagTableModel extends ListTableModel
{
    private BookingRegistry flagList;
    private EntryRegistry usageCounter;

    public RedFlagTableModel(String colNms[])
    {
        super(colNms);
        flagList = SchedulerApp.isDocumentOpen() ?
            SchedulerApp.getDocument().getRedFlags() : null;
    }

    @Override
    public void addItem(Object object)
    {
        super.addItem(object);
        if(object != null)
            flagList.storeItem((RedFlag)object);
    }

    @Override
    public void removeItem(int row)
    {
        try
        {
            // The flag is taken from the registry before the row is removed, because getItem reads
            // the row's key; in the other order it would fetch the next row's flag.
            flagList.removeItem((RedFlag)getItem(row));
            super.removeItem(row);
        }
        catch(FlagModelException ex)
        {
        }
    }
    
    @Override
    public Object getItem(int row)
    {
        try
        {
            // Column 0 holds the flag id written by fillRow.
            String key = (String)dataVector.get(row).get(0);
            return flagList.getItemByKey(key);
        }
        catch(FlagModelException ex)
        {
        }
        return null;
    }

    @Override
    public void updateItem(Object object, int row)
    {
        try
        {
            RedFlag flag = (RedFlag)object;
            flagList.storeItem(flag);
            super.updateItem(flag, row);
        }
        catch(FlagModelException ex)
        {
        }
    }

    @Override
    public void renameItem(Object object, int row, String newName)
    {
        try
        {
            RedFlag flag = (RedFlag)object;
            // A name already in the registry is rejected with a message, and nothing changes.
            if(flagList.hasItemNamed(newName))
            {
                AppLogger2.logInfo("Duplicate Red Flag name. Try again.", "Rename Error");
                return;
            }
            if(SchedulerApp.isDocumentOpen())
            {
                // Elements are collected under the old name before setName runs; each is then
                // moved to the new category name.
                Vector labelV = SchedulerApp.getDocument().getElements().getElementsInCategory(flag.getName());
                flag.setName(newName);
                int cnt = labelV.size();
                for(int i = 0; i < cnt; i++)
                {
                    ((Element2)labelV.get(i)).setCategoryName(newName);
                }
                updateItem(object, row);
            }
        }
        catch(FlagModelException ex)
        {
        }
    }

    @Override
    public void fillRow(Object object, Vector rowData)
    {
        try
        {
            RedFlag flag = (RedFlag)object;
            rowData.setElementAt(flag.getId(), 0);
            rowData.setElementAt(labelWithUsage(flag.getName()), 1);
        }
        catch(FlagModelException ex)
        {
        }
    }

    /**
     * Builds the visible label from the name and the count of red-flag entries with that name. For
     * example, "Urgent" with 3 entries gives "Urgent (3)". usageCounter is refreshed on each call.
     */
    public String labelWithUsage(String n)
    {
        String nm = n;
        Vector labelV = SchedulerApp.getDocument().getElements().getElementsInCategory(n);
        usageCounter = SchedulerApp.getDocument().getRedFlagEntries();
        if(labelV.size() >= 0)
            nm = n + " (" + usageCounter.countEntriesNamed(n) + ")";
        return nm;
    }
}
