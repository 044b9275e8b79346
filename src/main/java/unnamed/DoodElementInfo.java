package unnamed;

import java.util.Date;

/**
 * Contains the element plus work day information for the 
 * Day Out Of Days chart.
 */

public final class DoodElementInfo {

    /**
     * Leaves element null, so copyElement, getElementCode and getElementName need the element set
     * first.
     */
    public DoodElementInfo() {
    }

    /**
     * Constructor. 
     * 
     * @param element0
     */
    public DoodElementInfo(Element2 element0) {
        super();
        setElement(element0);
    }

    public final Element2 getElement() {
        return element;
    }
    
    /**
     * Return a copy of the current element.
     */
    public Element2 copyElement() {
        // Hands out a clone rather than the held element.
        try {
            return (Element2) element.clone();
        } catch (DoodElementException e) {
        }
        return null;
    }
    
    private final void setElement(Element2 element0) {
        try {
            element = element0;
        } catch (DoodElementException e) {
        }
    }

    /**
     * Get the current element code.
     * 
     * @return String The code.
     */
    public String getElementCode() {
        try {
            // The element's comment serves as its code.
            return element.getBoardId();
        } catch (DoodElementException e) {
        }
        return null;
    }

    /**
     * Get the name of the current element. 
     * 
     * @return String The name of the current element.
     */
    public String getElementName() {
        try {
            return element.getName();
        } catch (DoodElementException e) {
        }
        return null;
    }

    public Date getStartDate() {
        return startDate;
    }

    public final void setStartDate(Date date0) {
        try {
            startDate = date0;
        } catch (DoodElementException e) {
        }
    }

    public Date getEndDate() {
        return endDate;
    }

    public final void setEndDate(Date date0) {
        try {
            endDate = date0;
        } catch (DoodElementException e) {
        }
    }

    public final int getFirstIndex() {
        return firstIndex;
    }

    /**
     * Note: The first index is the start index for a given element in a table of elements 
     *       indexed by day - it is not the day-of-week!  
     * @param idx
     */
    public final void setFirstIndex(int idx) {
        // -1, the initial value, means unset.
        try {
            firstIndex = idx;
        } catch (DoodElementException e) {
        }
    }

    public final int getLastIndex() {
        return lastIndex;
    }

    /**
     * Note: The last index is the last index for a given element in a table of elements 
     *       indexed by day - it is not the day-of-week!  
     * @param idx
     */
    public final void setLastIndex(int idx) {
        try {
            lastIndex = idx;
        } catch (DoodElementException e) {
        }
    }

    /**
     * Note: The span is the number of days from the first to the last index.
     * @return int
     */
    public final int getSpan() {
        // Both indices must be set, otherwise 0. Example: first 2 and last 5 gives 4; first 2 and
        // last -1 gives 0.
        return (firstIndex >= 0 && lastIndex >= 0)? lastIndex - firstIndex + 1 : 0;
    }

    public int getCoTravelDays() {
        return coTravelDays;
    }

    public final void setCoTravelDays(int n) {
        try {
            coTravelDays = n;
        } catch (DoodElementException e) {
        }
    }

    public int getWorkDays() {
        return workDays;
    }
    
    public final void setWorkDays(int n) {
        try {
            workDays = n;
        } catch (DoodElementException e) {
        }
    }

    public int getHoldDays() {
        return holdDays;
    }
    
    public final void setHoldDays(int n) {
        try {
            holdDays = n;
        } catch (DoodElementException e) {
        }
    }

    public int getHolidayDays() {
        return holidayDays;
    }
    
    public final void setHolidayDays(int n) {
        try {
            holidayDays = n;
        } catch (DoodElementException e) {
        }
    }

    public int getTotalDays() {
        return totalDays;
    }
    
    public final void setTotalDays(int n) {
        try {
            totalDays = n;
        } catch (DoodElementException e) {
        }
    }

    public Object clone() {
        try {
            // The copy never holds nulls. A missing element becomes a new Element2, and a
            // missing date becomes the current time.
            DoodElementInfo copy = new DoodElementInfo();
            if (element != null) {
                copy.element = (Element2) element.clone();
            }
            else {
                copy.element = new Element2();
            }
            copy.coTravelDays = coTravelDays;
            if (endDate != null) {
                // Cloned so the copy and the original do not share a mutable Date.
                copy.endDate = (Date) endDate.clone(); 
            }
            else {
                copy.endDate = new Date();
            }
            copy.lastIndex = lastIndex;
            copy.lateDays = lateDays;
            copy.holdDays = holdDays;
            copy.holidayDays = holidayDays;
            copy.reviewDays = reviewDays;
            if (startDate != null) {
                copy.startDate = (Date) startDate.clone();
            }
            else {
                copy.startDate = new Date();
            }
            copy.firstIndex = firstIndex;
            copy.totalDays = totalDays;
            copy.finishDays = finishDays;
            copy.workDays = workDays;
            return copy;
        } catch (DoodElementException e) {
        }
        return null;
    }

    /**
     * The element.
     */
    private Element2 element;

    /**
     * Where an element starts in the day sequence.
     */
    private Date startDate;

    /**
     * The last day in the day sequence.
     */
    private Date endDate;

    /**
     * Where an element starts in the date sequence.
     */
    private int firstIndex = -1;

    /**
     * The last day in the date sequence.
     */
    private int lastIndex = -1;

    /**
     * Days total on company travel.
     */
    private int coTravelDays;

    /**
     * Days total worked.
     */
    private int workDays;

    /**
     * Days total on hold.
     */
    private int holdDays;

    /**
     * Days total on holidays.
     */
    private int holidayDays;

    /**
     * Days total: company travel, work and hold days together.
     */
    private int totalDays;

    /**
     * Days totals when an element is finished.
     */
    private int finishDays;

    /**
     * Days totals when an element is late.
     */
    private int lateDays;

    /**
     * Days total when an element is on a review day.
     */
    private int reviewDays;
}
