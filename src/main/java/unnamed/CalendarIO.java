package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

// Reads and writes the calendar data as an XML section

public class CalendarIO {

   // know the formats we support

   public static final int FORMAT_VERSION = 4;

   /**
    * Both flags are 0. NO_OPTIONS_FLAG is what goes in as the options argument when the sort
    * settings are written.
    */
   public static final int NO_DAYS_FLAG = 0;
   public static final int NO_OPTIONS_FLAG = NO_DAYS_FLAG;

   // module version

   public static final VersionInfo SCHEMA_VERSION = VersionInfo.fromParts( 
      FORMAT_VERSION, 0, 0, SchedulerApp.startupDate
   );
   private static final LogService.Log LOG = LogService.getInstance().getLogger(CalendarIO.class);
   private static final String CALENDAR_IO_NAME = "CalendarIO";

   // known tags

   public static final String CALENDAR_MGR_TAG = "CalendarMgr";    // used to hold preferences and calendars
   /**
    * These tag and attribute names are the stored format. Renaming one means sections already
    * written no longer read back.
    */
   public static final String PREFERENCES_TAG = "CalendarMgrPreferences";
   public static final String PROPERTY_LIST_TAG = "PropertyList";
   public static final String PROPERTY_TAG = "Property";
   public static final String PROPERTY_NAME_ATTR = "Name";
   public static final String PROPERTY_VALUE_ATTR = "Value";

   public static final String DEFAULT_CALENDAR_PROPERTY = "DefaultCalendar";

   public static final String CALENDARS_TAG = "Calendars";
   public static final String CALENDAR_TAG = "Calendar";
   public static final String CALENDAR_NAME_ATTR = "Name";

   // the days off lists tag and days of week tags

   public static final String DAYS_OFF_TAG = "DaysOff";
   /**
    * The day tags map to indexes 0 (Sun) through 6 (Sat) in both saveDaysOff and readDaysOff, so
    * the two orders must match.
    */
   public static final String SUN_TAG = "Sun";
   public static final String MON_TAG = "Mon";
   public static final String TUE_TAG = "Tue";
   public static final String WED_TAG = "Wed";
   public static final String THU_TAG = "Thu";
   public static final String FRI_TAG = "Fri";
   public static final String SAT_TAG = "Sat";

   // the significant Dates section, the date types, and the date attributes

   public static final String SCHEDULE_DATES_TAG = "ScheduleDates";
   public static final String SCHEDULE_DATE_TAG = "ScheduleDate";
   public static final String SCHEDULE_NAME_ATTR = "Name";
   public static final String DATE_ATTR = "Date";

   /**
    * All four names are written for each calendar. Only the prep start, start and wrap names are
    * read back, so ProductionEndDate is written but never restored.
    */
   public static final String PRODUCTION_PREP_START_DATE = "ProductionPrepStartDate";
   public static final String PRODUCTION_START_DATE = "ProductionStartDate";
   public static final String PRODUCTION_END_DATE = "ProductionEndDate";
   public static final String PRODUCTION_WRAP_DATE = "ProductionWrapDate";

   // the explicit Date section, Dates, and Date attributes

   public static final String SPECIAL_DAYS_TAG = "SpecialDays";
   public static final String SPECIAL_DAY_TAG = "SpecialDay";
   public static final String SPECIAL_DATE_ATTR = DATE_ATTR;
   public static final String OFF_ATTR = "Off";
   public static final String COMPANY_TRAVEL_ATTR = "CompanyTravel";
   public static final String HOLIDAY_ATTR = "Holiday";
   public static final String EXCEPTION_WORKDAY_ATTR = "ExceptionWorkday";

   // write the standard property...

   private static Element addProperty(
      Element propertyList,
      String propertyName,
      String propertyValue
   ) {
      // Returns the new Property element, or null when XmlHelper throws CalendarDataException,
      // which is dropped without logging.
      try {
         Element e = XmlHelper.createElement(PROPERTY_TAG, propertyList);
         XmlHelper.addAttribute(PROPERTY_NAME_ATTR, e, propertyName);
         XmlHelper.addAttribute(PROPERTY_VALUE_ATTR, e, propertyValue);
         return e;
      }
      catch (CalendarDataException cex) {}
      return null;
   }

   /**
    * Stores the registry's default calendar name as the DefaultCalendar property, which
    * readProperty restores. Other failures are logged here and not rethrown.
    */
   private static void saveDefaultCalendarProperty(
      Element propertyList,
      CalendarRegistry registry
   ) throws SeverityException {
      try {
         addProperty(
            propertyList,
            DEFAULT_CALENDAR_PROPERTY,
            registry.getDefaultCalendarName()
         );
      }
      catch (Exception e) {
         LOG.error("Can't add calendar property. " + e.getMessage());
         LogHelper.log("Can't add calendar property.", e);
      }
   }

   // write the calendar manager preferences

   private static void saveCalendarPreferences(
      CalendarRegistry registry,
      Element calendarMgr
   ) throws SeverityException {
      // Preferences hold the property list and then the sort settings. readPreferences accepts
      // them in either order.
      try {
         Element prefs = XmlHelper.createElement(PREFERENCES_TAG, calendarMgr);
         Element propertyList = XmlHelper.createElement(PROPERTY_LIST_TAG, prefs);
         saveDefaultCalendarProperty(propertyList, registry);
         // The sort column and sort direction are the first two sort arguments. readPreferences
         // takes them back from sortElementsBy and sortAscending.
         ScheduleKeys.writeSortBy(
            registry.getSortColumn(),
            registry.getSortDirection(),
            NO_OPTIONS_FLAG,
            prefs
         );
      }
      catch (CalendarDataException cex) {}
   }

   // write the calendar dates to the designated element xml structure

   private static void saveScheduleDate(
      Element scheduleDates,
      String name,
      Date date
   ) throws SeverityException {
      // The date format must match parseDateOnly on the read side. A failure here is logged and
      // the remaining dates are still written.
      try {
         String dateStr = DateUtils.formatDateOnly(date);
         Element scheduleDate = XmlHelper.createElement(SCHEDULE_DATE_TAG, scheduleDates);
         XmlHelper.addAttribute(SCHEDULE_NAME_ATTR, scheduleDate, name);
         XmlHelper.addAttribute(DATE_ATTR, scheduleDate, dateStr);
      } 
      catch (Exception e) {
         LOG.error("Can't save schedule date '" + name + "' " + e.getMessage());
         LogHelper.log("Can't save schedule date '" + name + "'.", e);
      }
   }

   private static void saveScheduleDates(Element calendarXml, CalendarModel cal) 
   throws SeverityException {
      try {
         Element scheduleDates = XmlHelper.createElement(SCHEDULE_DATES_TAG, calendarXml);
         saveScheduleDate(scheduleDates, PRODUCTION_PREP_START_DATE, cal.getStartDate());
         // The start tag carries getProductionStartDate, and readScheduleDates maps it back to
         // setProductionStartDate, so change both sides together.
         saveScheduleDate(scheduleDates, PRODUCTION_START_DATE, cal.getProductionStartDate());
         // This date comes from the session scheduler rather than the calendar, and it is not read
         // back.
         saveScheduleDate(scheduleDates, PRODUCTION_END_DATE, 
            SchedulerApp.getDocument().getStripBoards().getDateFor(cal));
         // The wrap tag carries getWrapDate and is restored with setWrapDate.
         saveScheduleDate(scheduleDates, PRODUCTION_WRAP_DATE, cal.getWrapDate());
      }
      // rethrow logged exceptions unless they already have been handled
      catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error("Can't save schedule dates. " + e.getMessage());
         LogHelper.log("Can't save schedule dates.", e);
      }
   }

   // get-save-reset the explicit date data section

   private static void saveSpecialDay(
      Element specialDays, 
      Date date,
      CalendarModel cal
   ) {
      // No try here, so exceptions reach saveSpecialDays, which logs them and stops writing the
      // remaining days.
      Element specialDay = XmlHelper.createElement(SPECIAL_DAY_TAG, specialDays);
      // get the state of the date (1 = company travel, 4 = holiday, 8 = off)
      byte dayState = cal.getExplicitDayType(date);
      String dateStr = DateUtils.formatDateOnly(date);
      // For example, a state of 9 (8 | 1) writes Off and CompanyTravel as true and Holiday and
      // ExceptionWorkday as false.
      boolean offDay = (dayState & 8) != 0;
      boolean compTrav = (dayState & 1) != 0;
      boolean hoDay = (dayState & 4) != 0;
      // ExceptionWorkday is true only when the state is exactly 0, so it is never written together
      // with another true flag.
      boolean exDay = (dayState == 0);
      // add the attribute values
      XmlHelper.addAttribute(SPECIAL_DATE_ATTR, specialDay, dateStr);
      XmlHelper.addAttribute(OFF_ATTR, specialDay, 
         ValueConverter.boolToString(offDay));
      XmlHelper.addAttribute(COMPANY_TRAVEL_ATTR, specialDay, 
         ValueConverter.boolToString(compTrav));
      XmlHelper.addAttribute(HOLIDAY_ATTR, specialDay, 
         ValueConverter.boolToString(hoDay));
      XmlHelper.addAttribute(EXCEPTION_WORKDAY_ATTR, specialDay, 
         ValueConverter.boolToString(exDay));
   }

   private static void saveSpecialDays(Element calendarXml, CalendarModel cal) 
   throws SeverityException {
      try {
         Element specialDays = XmlHelper.createElement(SPECIAL_DAYS_TAG, calendarXml); 
         // Dates are written in list order, and each date's state is looked up again from the
         // calendar.
         ArrayList specialDayDates = cal.getSpecialDayDates();
         // loop on the dates and save them to XML
         for (int day = 0; day < specialDayDates.size(); day++) {
            Date specialDate = (Date)specialDayDates.get(day);
            saveSpecialDay(specialDays, specialDate, cal);
         }
      }
      catch (Exception e) {
         LOG.error("Can't save 'special day' info. " + e.getMessage());
         LogHelper.log("Can't save 'special day' info.", e);
      }
   }

   // save the Calendar object's list of Days of Week states
   private static void saveDaysOff(Element calendarXml, CalendarModel cal) 
   throws SeverityException {
   // step through the days of the week and save their state
   // to an appropriate field and attribute tag in the XML
      try {
         // tag for the container
         Element daysOff = XmlHelper.createElement(DAYS_OFF_TAG, calendarXml); 
         // day runs 0..6 starting at Sunday. Each attribute holds isWeekdayOff, so true means a
         // day off, as the DaysOff tag says.
         int day = 0;
         // Sunday
         XmlHelper.addAttribute(SUN_TAG, daysOff, ValueConverter.boolToString(
            cal.isWeekdayOff(day++)));
         // Monday
         XmlHelper.addAttribute(MON_TAG, daysOff, ValueConverter.boolToString(
            cal.isWeekdayOff(day++)));
         // Tuesday
         XmlHelper.addAttribute(TUE_TAG, daysOff, ValueConverter.boolToString(
            cal.isWeekdayOff(day++)));
         // Wednesday
         XmlHelper.addAttribute(WED_TAG, daysOff, ValueConverter.boolToString(
            cal.isWeekdayOff(day++)));
         // Thursday
         XmlHelper.addAttribute(THU_TAG, daysOff, ValueConverter.boolToString(
            cal.isWeekdayOff(day++)));
         // Friday
         XmlHelper.addAttribute(FRI_TAG, daysOff, ValueConverter.boolToString(
            cal.isWeekdayOff(day++)));
         // Saturday
         XmlHelper.addAttribute(SAT_TAG, daysOff, ValueConverter.boolToString(
            cal.isWeekdayOff(day++)));         
      } catch (Exception e) {
         LOG.error("Can't save 'days off' info.");
         LogHelper.log("Can't save 'days off' info.", e);
      }
   }

   /**
    * A CalendarDataException leaves the Calendar element without a Name attribute and is not
    * logged.
    */
   private static void saveCalendarName(Element calendar, CalendarModel cal) {
      try {
         XmlHelper.addAttribute(CALENDAR_NAME_ATTR, calendar, cal.getName());
      }
      catch (CalendarDataException cex) {}
   }

   // export a calendar to XML
   
   private static void saveCalendar(Element arg, CalendarModel cal) 
   throws SeverityException {
      // Children are written as name, schedule dates, special days, then days off. readCalendar
      // accepts the sections in any order.
      Element calendar = null;
   // get the Element for this calendar, then write its elements
   // note that you should catch any exceptions here
      try {
         calendar = XmlHelper.createElement(CALENDAR_TAG, arg);
         // calendar name
         saveCalendarName(calendar, cal);
         // schedule dates
         saveScheduleDates(calendar, cal);
         // explicit dates
         saveSpecialDays(calendar, cal);
         // days of week
         saveDaysOff(calendar, cal);
      } 
      catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error(" Cant save calendar " + e.getMessage());
         LogHelper.log("Can't save calendar '" + cal.getName() + "'.", e);
      }
   }

   private static void saveCalendarList(CalendarRegistry registry, Element calendarMgr) 
   throws SeverityException {
      Element calendars = null;
      try {
         calendars = XmlHelper.createElement(CALENDARS_TAG, calendarMgr);
         ArrayList calIds = registry.getCalendarIds();
         // With no id list, the empty Calendars element stays in the output.
         if (null == calIds) return;
         // loop on the calendar ids and save them to XML
         for (int id = 0; id < calIds.size(); id++) {
            // Ids with no calendar behind them are skipped rather than written empty.
            CalendarModel cal = registry.getCalendar((String)calIds.get(id));
            if (null != cal) saveCalendar(calendars, cal);
         }
      }
      catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error("Cant save calendars");
         LogHelper.log("Can't save calendars.", e);
      }
   }

   private static Element saveCalendarMgr(CalendarRegistry registry, Element arg) 
   throws SeverityException {
      // Created outside the try, so a failure here propagates. The caller passes null and uses the
      // result as the document root.
      Element calendarMgr = XmlHelper.createElement(CALENDAR_MGR_TAG, arg);
      try {
         // Preferences are written before the calendar list, while readCalendarData reads the list
         // first.
         saveCalendarPreferences(registry, calendarMgr);
         saveCalendarList(registry, calendarMgr);
      }
      catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error("Can't save calendar data");
         LogHelper.log("Can't save calendar data.", e);
      }
      return calendarMgr;
   }

   // read the 'days off' from the XML element 

   private static boolean readDayOff(Element daysOff, String dayTag) 
   throws SeverityException {
      // Falls back to false when the attribute cannot be converted. The error is logged and the
      // caller goes on to the next day.
      boolean isOnOff = false;
      try { 
         String boolVal = daysOff.attributeValue(dayTag);
         isOnOff = ValueConverter.stringToBool(boolVal);
      } catch (Exception e) {
         LOG.error("Unknown 'day off' attribute.");
         LogHelper.log("Unknown 'day off' attribute.", e);
      }
      return isOnOff;
   }

   // loop on the Days Off and establish the days off settings from the XML data
   private static void readDaysOff(Element daysOffXml, CalendarModel cal) 
   throws SeverityException {
      try {
         int day = 0;         
         // The order must match saveDaysOff, with index 0 for Sunday through 6 for Saturday.
         cal.setWeekdayOff(day++, readDayOff(daysOffXml, SUN_TAG));
         cal.setWeekdayOff(day++, readDayOff(daysOffXml, MON_TAG));
         cal.setWeekdayOff(day++, readDayOff(daysOffXml, TUE_TAG));
         cal.setWeekdayOff(day++, readDayOff(daysOffXml, WED_TAG));
         cal.setWeekdayOff(day++, readDayOff(daysOffXml, THU_TAG));
         cal.setWeekdayOff(day++, readDayOff(daysOffXml, FRI_TAG));
         cal.setWeekdayOff(day++, readDayOff(daysOffXml, SAT_TAG)); 
      }
      catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error("Can't read 'days off' info");
         LogHelper.log("Can't read 'days off' info.", e);
      }
   }

   // establish the explicit dates data from the XML section

   private static void readSpecialDays(Element xml, CalendarModel cal) 
   throws SeverityException {
      try {
         // Children other than SpecialDay are ignored.
         for (Iterator i = xml.elementIterator(); i.hasNext(); ) {
            Element dateElem = (Element)i.next();
            if (dateElem.getName().equals(SPECIAL_DAY_TAG)) {
               // get the date from the 'Date' attribute
               String specialDateStr = dateElem.attributeValue(SPECIAL_DATE_ATTR);
               Date specialDate = DateUtils.parseDateOnly(specialDateStr);
               // An unparseable date skips only this entry.
               if (specialDate == null) {
                  ErrorLog.logError("Can't parse date '" + specialDateStr + "'.", null);
                  continue;
               }
               // get the attribute values
               boolean compTravel = ValueConverter.stringToBool(
                  dateElem.attributeValue(COMPANY_TRAVEL_ATTR));
               boolean holday = ValueConverter.stringToBool(
                  dateElem.attributeValue(HOLIDAY_ATTR));
               boolean offDay = ValueConverter.stringToBool(
                  dateElem.attributeValue(OFF_ATTR));
               boolean exWorkday = ValueConverter.stringToBool(
                  dateElem.attributeValue(EXCEPTION_WORKDAY_ATTR));
               // apply the state to the calendar dateslot
               if (compTravel) {
                  cal.setSpecialDay(specialDate, (byte) 1);
               }
               if (holday) {
                  cal.setSpecialDay(specialDate, (byte) 4);
               }
               if (offDay) {
                  cal.setSpecialDay(specialDate, (byte) 8);
               }
               if (exWorkday) {
                  cal.setSpecialDay(specialDate, (byte) 0);
               }
            }
         }
      }
      catch (Exception e) {
         LOG.error("Can't read 'special day' info.");
         LogHelper.log("Can't read 'special day' info.", e);
      }
   }

   // loop on the XML data and establish the schedule dates from the XML section

   private static void readScheduleDates(Element datesArg, CalendarModel cal) 
   throws SeverityException {
      try {
         // If a name repeats, the later entry overwrites the earlier value.
         for (Iterator i = datesArg.elementIterator(); i.hasNext(); ) {
            Element dateElem = (Element)i.next();
            if (dateElem.getName().equals(SCHEDULE_DATE_TAG)) {
            // get the stored name of the date element from the Name attribute
               String scheduleDateName = dateElem.attributeValue(SCHEDULE_NAME_ATTR);
            // get the string representation of the date from the 'Date' attribute
               String scheduleDateStr = dateElem.attributeValue(DATE_ATTR);
            // parse the string data into a date object
               Date scheduleDate = DateUtils.parseDateOnly(scheduleDateStr);
               // An unparseable date skips this entry, and the calendar keeps its previous value.
               if (scheduleDate == null) { 
                  ErrorLog.logError("Can't parse date '" + scheduleDateStr + "'.", null);
                  continue;
               }
            // compare for each possible date element name and set it
               if (scheduleDateName.equals(PRODUCTION_PREP_START_DATE)) {
                  // This mirrors saveScheduleDates: prep start goes to setStartDate, start to
                  // setProductionStartDate, and wrap to setWrapDate.
                  cal.setStartDate(scheduleDate);
               } else if (scheduleDateName.equals(PRODUCTION_START_DATE)) {
                  cal.setProductionStartDate(scheduleDate);
               } else if (scheduleDateName.equals(PRODUCTION_WRAP_DATE)) {
                  cal.setWrapDate(scheduleDate);
               } 
            }
         }
      }
      catch (Exception e) {
         LOG.error("Can't read schedule dates");
         LogHelper.log("Can't read schedule dates.", e);
      }
   }

   /**
    * A CalendarDataException leaves the name as the constructor set it, without logging.
    */
   private static void readCalendarName(Element calendarXml, CalendarModel cal) {
   // read the name attribute
      try {
         String calendarName = calendarXml.attributeValue(CALENDAR_NAME_ATTR);
         cal.setName(calendarName);
      }
      catch (CalendarDataException ex) {}
   }

   // de-serialize a calendar

   private static void readCalendar(Element arg, CalendarRegistry registry) 
   throws SeverityException {
      try {
         // The calendar is registered only after all its sections are read. Any other exception
         // logs the error and leaves it out of the registry.
         CalendarModel retVal = new CalendarModel();
         if (retVal == null) return;

         readCalendarName(arg, retVal);

         for (Iterator it = arg.elementIterator(); it.hasNext(); ) {
            Element datesElem = (Element)it.next();
            // read the schedule dates, special days and days off sections
            if (datesElem.getName().equals(SCHEDULE_DATES_TAG)) {
               readScheduleDates(datesElem, retVal);
            } else if (datesElem.getName().equals(SPECIAL_DAYS_TAG)) {
               readSpecialDays(datesElem, retVal);
            }
            // This is a separate test, but the tag names differ, so each child matches at most one
            // section.
            if (datesElem.getName().equals(DAYS_OFF_TAG)) {
               readDaysOff(datesElem, retVal);
            }
         }
         registry.addCalendar(retVal);
      }
      catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error("Cant read calendar");
         LogHelper.log("Can't read calendar '" + arg.getName() + "'.", e);
      }
   }

   /**
    * Each Calendar child becomes its own registry entry. A failed one is logged inside
    * readCalendar and the loop goes on.
    */
   private static void readCalendarList(Element arg, CalendarRegistry registry) 
   throws SeverityException {
   // step through the list of calendars, parsing them individually
      try {
         Element calendarList = arg;
         Element categoryDataNode = null;
         for (Iterator it = calendarList.elementIterator(); it.hasNext(); ) {
            categoryDataNode = (Element)it.next();
            if (categoryDataNode.getName().equals(CALENDAR_TAG)) {
               readCalendar(categoryDataNode, registry);
            }
         }
         // readCalendar() adds the calendars to the registry
      }
      catch (CalendarDataException cex) {}
   }

   private static void readCalendarsSection(Element calendarMgr, CalendarRegistry registry) 
   throws SeverityException {
      try {
         for (Iterator it = calendarMgr.elementIterator(); it.hasNext(); ) {
            Element elem = (Element)it.next();
            // Only the first Calendars element is read.
            if (elem.getName().equals(CALENDARS_TAG)) {
               readCalendarList(elem, registry);
               break;
            }
         }
      } 
      catch (CalendarDataException cex) {}
   }

   private static void readProperty(Element elem, CalendarRegistry registry) {
      String name = elem.attributeValue(PROPERTY_NAME_ATTR);
      String value = elem.attributeValue(PROPERTY_VALUE_ATTR);
      // Only DefaultCalendar is recognised. Other property names are ignored.
      if (name.equals(DEFAULT_CALENDAR_PROPERTY)) {
         registry.setDefaultCalendar(value);
      }
   }

   private static void readPropertyList(Element propList, CalendarRegistry registry) {
      for (Iterator it = propList.elementIterator(); it.hasNext(); ) {
         Element elem = (Element)it.next();
         if (elem.getName().equals(PROPERTY_TAG)) {
            readProperty(elem, registry);
         }
      }
   }

   private static void readPreferences(Element prefs, CalendarRegistry registry) {
      for (Iterator it = prefs.elementIterator(); it.hasNext(); ) {
         Element elem = (Element)it.next();
         if (elem.getName().equals(PROPERTY_LIST_TAG)) {
            readPropertyList(elem, registry);
         } else if (elem.getName().equals("SortBy")) {
            ScheduleKeys.SortSettings ss = ScheduleKeys.parseSortSettings(elem);
            if (null != ss) {
               registry.setSortDirection(ss.sortAscending);
               registry.setSortColumn(ss.sortElementsBy);
            }
         }
      }
   }

   private static void readPreferencesSection(Element calendarMgr, CalendarRegistry registry) {
      for (Iterator it = calendarMgr.elementIterator(); it.hasNext(); ) {
         Element elem = (Element)it.next();
         // Only the first preferences element is read.
         if (elem.getName().equals(PREFERENCES_TAG)) {
            readPreferences(elem, registry);
            break;
         }
      }
   }

   private static void readCalendarData(Element arg, CalendarRegistry registry) 
   throws SeverityException {
   // step through the list of elements, parsing them individually
      try {
         // A null root loads nothing.
         if (null == arg) return;
         // check the calendars subsection
         readCalendarsSection(arg, registry);
         // read the preferences
         readPreferencesSection(arg, registry);
      }
      catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error("Can't read calendar data");
         LogHelper.log("Can't read calendar data.", e);
      }
   }

   /**
    * External general and parameter entities and external DTD loading are turned off, so the
    * parser does not fetch files or URLs named in the text. An unsupported feature is rethrown as
    * DocumentException.
    */
   private static Document parseSectionText(String text) throws DocumentException {
      SAXReader reader = new SAXReader();
      try {
         reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
         reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (SAXException e) {
         throw new DocumentException(e);
      }
      return reader.read(new StringReader(text));
   }

   private static void readCalendarMgr(CalendarRegistry registry, Section contents) 
   throws SeverityException, DocumentException {
      try {
         // Parse errors propagate as DocumentException to loadCalendars, which logs them.
         Element calendarMgr = parseSectionText(contents.getSectionText()).getRootElement();
         // A root other than CalendarMgr is ignored, and nothing is loaded.
         if (!calendarMgr.getName().equals(CALENDAR_MGR_TAG)) return;
         readCalendarData(calendarMgr, registry);
      }
      catch (CalendarDataException ex) {}
   }   
      
   // load calendar data from the given section data
      
   public static boolean loadCalendars(
      CalendarRegistry registry, EpsfFile file,
      SectionMap header, Section contents
   ) throws SeverityException {
      // Nothing is read unless the header verifies against its own type. When it fails, that false
      // is returned.
      boolean retVal = file.verifySectionNamed(header, header.getType());
      if (retVal) {
         try {
            readCalendarMgr(registry, contents);
            // This is false only for a null registry. An unlogged exception is reported below, and
            // the verified result, true, is still returned.
            retVal = null != registry;
         }
         catch (SeverityException lex) { throw lex; }
         catch (Exception e) {
            LOG.error("Cant load calendars");
            LogHelper.log("Can't load calendars.", e);
         }
      }
      return retVal;
   }

   // save calendar data from the data object to the file

   public static void saveCalendars(
      CalendarRegistry registry,
      EpsfFile file
   ) throws SeverityException {
      // Name and type are both Calendars, and loadCalendars verifies a header against its type.
      String name = CALENDARS_TAG;
      try {
         SectionMap header = new SectionMap();
         header.setName(name);
         header.setType(name);
         header.setVersion(SCHEMA_VERSION.formatVersion());
         // add the header to the section table
         file.addSection(header);
         // create the Section
         Section section = new Section(true);
         // The CalendarMgr element is built with a null parent and becomes the document root.
         Document doc = DocumentHelper.createDocument(saveCalendarMgr(registry, null));
         section.setSectionText(doc.asXML());
         boolean ok = file.setSectionData(section, name);
         if (!ok) {
            LOG.error("Cant write section");
            LogHelper.log("Can't write '" + name + "' section.", (Throwable)null);
         }
      } catch (SeverityException lex) { throw lex; }
      catch (Exception e) {
         LOG.error("Cant save " + e.getMessage());
         LogHelper.log("Can't save '" + name + "' section.", e);
      }
   }

} // end class CalendarIO
