/*
 * A design-canvas rectangle that shows an image chosen per record. In design view, paintShape
 * draws the placeholder picture, a caption and an outline. Once a ListItem2 has been supplied
 * through accept, paintOverlay picks an AttachmentStore according to the record type (3, 1 or 9)
 * and draws its first ImageAttachment scaled to fit, then the editor's borders. recordType and the
 * name held in text steer both the caption and the lookup, and any other record type makes
 * painting throw AssertionError.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class ReportImageElement extends HandledRectangle implements IntSetter, Visitable 
{
 private static final LogService.Log LOG = LogService.getInstance().getLogger(ReportImageElement.class);
 
 /**
  * Stored in text to mean the item itself rather than a named category. Lookups then use
  * item.self(), and captions and the dialog show ReportImageDialog.FIRST_STRIP_LABEL in its place.
  */
 public static final String FIRST_INCLUDED_STRIP = "\u00adFirstIncludedStrip";
 private static final String IMAGE_NAME = "GUIReportImage";
 private static final Image placeholderImage = 
  SchedulerApp.getIconLoader().getImageIcon("Design/Shapes/Design_Image_L.gif").getImage();
 private static final String categoryName = Messages.translate("ReportCateoryElement");
 private TextElement properties = new TextElement(this);
 /** The picture drawn while the element shows no image of its own. */
 private Image placeholder = placeholderImage;
 private int recordType;
 private String text;
 private ListItem2 item;


 public ReportImageElement(int recordType) {
  super(6, true);
  setValue(recordType);
  // A new element starts with the first-strip marker as its text, so captions and lookups work
  // before any name is chosen.
  setText(FIRST_INCLUDED_STRIP);
 }

 @Override
public ElementTool findHandle(DesignCanvas canvas) {
  return new ElementTool(canvas) {
   @Override
public CanvasShape createElement() {
    // Each element created from the palette takes the canvas target's current report type as its
    // record type.
    ReportImageElement element = new ReportImageElement(
     canvas.getTarget().getReportType());
    element.setPlaceholder(IMAGE_NAME, placeholderImage);
    return element;
   }
  };
 }

 @Override
public Object clone() {
  ReportImageElement copy;
  copy = (ReportImageElement) super.clone();
  // Gives the copy its own TextElement, bound to the copy, and then copies the original's settings
  // into it. Editing one element's borders therefore does not change the other.
  copy.properties = new TextElement(copy);
  properties.copyTo(copy.properties);

  return copy;
 }


 @Override
public void paintShape(Graphics2D graphics) {
  paintPlaceholder(graphics, getBounds2(),
   TextElement.BACKGROUND_COLOR);
 }


 private void paintPlaceholder(
  Graphics2D graphics, Rectangle2D bounds, Color background) {
  // Works on a copy of the graphics, so colour and clip changes made here do not reach the caller;
  // the copy is disposed at the end.
  Graphics2D gr2 = (Graphics2D) graphics.create();

  String caption = "";
  // Types 1 and 9 use the stored name as the caption, and type 3 uses the translated category
  // label.
  switch (recordType) {
   case 1:
   case 9:
    caption = text;
    break;

   case 3:
    caption = categoryName;
    break;

   default:
    throw new AssertionError("Unsupported record type: " + recordType);
  }

  // renderDragImage passes null, so drag images get no background fill.
  if (background != null) {
   gr2.setColor(background);
   gr2.fill(bounds);
  }

  // The clip is narrowed to bounds for the picture and caption, then restored so that the black
  // outline is drawn unclipped.
  Shape clip = gr2.getClip();
  gr2.clip(bounds);
  drawImage(gr2, placeholder, bounds, false);

  if (caption.equals(FIRST_INCLUDED_STRIP))
   caption = ReportImageDialog.FIRST_STRIP_LABEL;
  gr2.setColor(TextElement.VALUE_COLOR);
  // The baseline sits one ascent below the top edge, so the caption's top lines up with the top of
  // bounds, inset 2 units from the left.
  gr2.drawString(caption, (float) (bounds.getX() + 2),
   (float) (bounds.getY() + gr2.getFont().getLineMetrics(caption,
    gr2.getFontRenderContext()).getAscent()));
  gr2.setClip(clip);

  gr2.setColor(Color.black);
  gr2.draw(bounds);

  gr2.dispose();

  LOG.info(" Renderer to designer ");
 }


 @Override
public void renderDragImage(
  Graphics2D graphics, String name, int width, int height) {
  Rectangle bounds = new Rectangle(0, 0, width, height);
  paintPlaceholder(graphics, bounds, null);
 }


 @Override
public void paintOverlay(Graphics2D graphics) {
  Rectangle2D bounds = getBounds2();

  // Until accept supplies an item, only the borders are drawn.
  if (item != null) {
   ImageAttachment imageAtt = null;
   switch (recordType) {
    case 3:
     imageAtt = attachmentForColumns(item);
     break;

    case 1:
     imageAtt = attachmentForField(item, text);
     break;

    case 9:
     imageAtt = attachmentForList(item, text);
     break;

    default:
     throw new AssertionError("Unsupported record type: " + recordType);
   }

   // A missing store, attachment or image leaves the area empty apart from the borders.
   if (imageAtt != null) {
    Image image = imageAtt.getImage();
    if (image != null) {
     drawImage(graphics, image, bounds, true);
    }
   }
  }

  properties.drawBorders(graphics, bounds);

  LOG.info(" Renderer to designer ");
 }


 private void drawImage(Graphics2D graphics,
  Image image,
  Rectangle2D bounds,
  boolean fitImageInside) {
  Graphics2D gr2 = (Graphics2D) graphics.create();
  gr2.clip(bounds);

  double imageWidth = image.getWidth(null);
  double imageHeight = image.getHeight(null);

  double boundsWidth = bounds.getWidth();
  double boundsHeight = bounds.getHeight();

  double scale;
  // Example: bounds of 200x100 and an image of 50x50 give scale min(4, 2) = 2, so the image is
  // drawn at 100x100, 50 units in from the left and flush top and bottom. Without fitting, the
  // same image is centred unscaled at offsets 75 and 25.
  if (fitImageInside) {
   scale = Math.min(
    boundsWidth / imageWidth, boundsHeight / imageHeight);
  } else {
   scale = 1.0;
  }

  // The translation is applied before the scale, so the offsets are in page units while the image
  // is drawn in its own scaled units.
  AffineTransform at = new AffineTransform();

  // shift offset to centre image
  at.translate(
   bounds.getX() + (boundsWidth - imageWidth * scale) / 2.0,
   bounds.getY() + (boundsHeight - imageHeight * scale) / 2.0);
  at.scale(scale, scale);

  gr2.drawImage(image, at, null);

  gr2.dispose();

  LOG.info(" Drawing image ");
 }


 @Override
public TextElement getEditor() {
  return properties;
 }

 /**
  * Sets the picture this element draws as its placeholder; name is the placeholder's design name.
  */
 public void setPlaceholder(String name, Image image) {
  placeholder = image;
 }

 public int getRecordType() {
  return recordType;
 }

 @Override
 public void setValue(int recordType) {
  this.recordType = recordType;
 }

 public String getText() {
  return text;
 }

 public void setText(String name) {
  // fails fast on null
  name.getClass();
  text = name;
 }

 @Override
 public void accept(ListItem2 item) {
  this.item = item;
 }

 private static ImageAttachment attachmentForField(
  ListItem2 item, String field) {
  AttachmentStore store = null;
  // For the marker, the item's own store is used. Otherwise the item's String property named field
  // is looked up together with field itself, and a missing or non-String value leaves store null.
  if (field.equals(FIRST_INCLUDED_STRIP)) {
   store = item.self();
  } else {
   String value = stringField(item, field);
   if (value != null)
    store = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(
     field, value);
  }
  return imageOf(store);
 }

 private static ImageAttachment attachmentForList(
  ListItem2 item, String field) {
  AttachmentStore store = null;
  if (field.equals(FIRST_INCLUDED_STRIP)) {
   store = item.self();
  } else {
   // Only an ArrayList whose first entry is a String is used. Any other value, or an empty list,
   // gives no store and so no image.
   Object value = item.getProperty(field);
   if (value instanceof ArrayList) {
    ArrayList valueList = (ArrayList) value;
    if (valueList != null && valueList.size() > 0) {
     Object first = valueList.get(0);
     if (first instanceof String)
      store = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(
       field, (String) first);
    }
   }
  }
  return imageOf(store);
 }

 private static ImageAttachment attachmentForColumns(ListItem2 item) {
  // The category and name come from the record's own columns, so this lookup does not use the
  // element's text.
  String category = stringField(item, ReportColumns.CATEGORY_LABEL);
  String itemName = stringField(item, ReportColumns.NAME_LABEL);
  return imageOf(SchedulerApp.getDocument().getElements().findElementByNameAndCategory(
   category, itemName));
 }

 private static ImageAttachment imageOf(AttachmentStore store) {
  ImageAttachment image = null;
  // Returns the first ImageAttachment in the store's list, or null when the store is null or holds
  // none.
  if (store != null && store.hasAttachments(ImageAttachment.class)) {
   image = (ImageAttachment) store.getList(ImageAttachment.class).get(0);
  }
  return image;
 }

 /**
  * Returns null for a missing or non-String property, which callers treat as no match.
  */
 private static String stringField(ListItem2 item, String field) {
  Object value = item.getProperty(field);
  return (value instanceof String) ? (String) value : null;
 }
}
