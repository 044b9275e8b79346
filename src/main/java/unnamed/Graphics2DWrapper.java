/*
 * Forwards Graphics2D drawing, state, clip, hint and transform calls to one wrapped Graphics2D
 * held in the delegate field, so the wrapper can stand wherever a Graphics2D is expected. The
 * drawing and state methods run the delegate call inside a try that catches
 * Graphics2DWrapperException and then return nothing, null or false to match their return type.
 * The wrapper owns its delegate: dispose() releases it and clears the field, and finalize() calls
 * dispose() as well. create() pairs clone() with the delegate's own create(), so each child
 * wrapper gets a separate context that it can dispose without touching the parent's.
 */
package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Класс обертка для Graphics2D
 */
public class Graphics2DWrapper extends Graphics2D implements Cloneable {

    /**
     * The wrapped context. It is null after dispose(), and in a fresh clone() until create() fills
     * it in. The forwarding methods call it directly, so they need it to be non-null.
     */
    private Graphics2D delegate;

    /**
     * Stores the given context as it is. A null argument leaves the wrapper with no delegate, the
     * same as after dispose().
     */
    public Graphics2DWrapper(Graphics2D graphics) { delegate = graphics; }
    /**
     * The null check makes repeated calls harmless: the first call disposes the delegate and
     * clears the field, so a second call, such as the one from finalize(), does nothing.
     */
    public void dispose() { if ( delegate != null ) { delegate.dispose(); delegate = null; } }
    /**
     * The garbage collector runs this before reclaiming the wrapper, so a delegate that was never
     * disposed still gets released. One that was already disposed is skipped by the null check in
     * dispose().
     */
    public void finalize() { dispose(); }
    /**
     * Makes a shallow copy through Object.clone(), which keeps any subclass fields, then clears
     * delegate so the copy never shares the original's context. If the copy shared it, disposing
     * one wrapper would dispose the other.
     */
    public Graphics2DWrapper clone() {
        try {
            Graphics2DWrapper copy = (Graphics2DWrapper)super.clone();
            copy.delegate = null;
            return copy;
        } catch ( CloneNotSupportedException ex ) {
            // Object.clone() does not throw here because the class implements Cloneable. The error
            // marks that broken invariant instead of returning a half-made copy.
            throw new AssertionError( "CloneNotSupportedException for Cloneable object" );
        }
    }
    /**
     * Gives the copy its own context from the delegate's create(), which starts with the same
     * color, font, clip and transform. The cast needs the delegate's create() to return a
     * Graphics2D.
     */
    public Graphics create() { try { Graphics2DWrapper copy = clone(); copy.delegate = (Graphics2D)delegate.create(); return copy; } catch ( Graphics2DWrapperException ex ) { return null; } }
    /**
     * Works like create(), but the new context is translated so that (x, y) becomes its origin,
     * and its clip is intersected with the w by h rectangle. For example, create(10, 20, 100, 50)
     * followed by drawLine(0, 0, 5, 0) draws from (10, 20) in the parent's coordinates.
     */
    public Graphics create( int x, int y, int w, int h ) { try { Graphics2DWrapper copy = clone(); copy.delegate = (Graphics2D)delegate.create(x,y,w,h); return copy; } catch ( Graphics2DWrapperException ex ) { return null; } }
    /**
     * Returns the live wrapped context, or null after dispose(). Changes made on it also change
     * what this wrapper draws.
     */
    public Graphics2D getDelegate() { return delegate; }

    /**
     * Shifts the origin of the delegate's transform. Later calls through this wrapper see the
     * shifted coordinates because they all go to the same delegate.
     */
    public void translate( int x, int y ) { try { delegate.translate(x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public Color getColor() { try { return delegate.getColor(); } catch ( Graphics2DWrapperException ex ) { return null; } }

    /**
     * The color set here is the one that later draw and fill calls through this wrapper use.
     */
    public void setColor(Color c) { try { delegate.setColor(c); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void setPaintMode() { try { delegate.setPaintMode(); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    /**
     * Switches the delegate to XOR drawing with c1 until setPaintMode() is called.
     */
    public void setXORMode(Color c1) { try { delegate.setXORMode(c1); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public Font getFont() { try { return delegate.getFont(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    public FontMetrics getFontMetrics() { try { return delegate.getFontMetrics(); } catch ( Graphics2DWrapperException ex ) { return null; } }

    public void setFont(Font f) { try { delegate.setFont(f); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public FontMetrics getFontMetrics(Font f) { try { return delegate.getFontMetrics(f); } catch ( Graphics2DWrapperException ex ) { return null; } }
    /**
     * The answer comes from the delegate's clip. False is also what the catch returns, so a caught
     * exception reads as "outside the clip".
     */
    public boolean hitClip(int x, int y, int width, int height) { try { return delegate.hitClip(x,y,width,height); } catch ( Graphics2DWrapperException ex ) { return false; } }
    /**
     * Kept for the deprecated name. It calls this wrapper's getClipBounds(), so it shares that
     * method's catch and its null result.
     */
    @Deprecated
    public Rectangle getClipRect() { return getClipBounds(); }
    /**
     * Null is both the delegate's answer when no clip is set and the result of the catch.
     */
    public Rectangle getClipBounds() { try { return delegate.getClipBounds(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    /**
     * Fills the given rectangle from the delegate and returns it. On the catch it returns null
     * instead of r.
     */
    public Rectangle getClipBounds(Rectangle r) { try { return delegate.getClipBounds(r); } catch ( Graphics2DWrapperException ex ) { return null; } }

    /**
     * Intersects the current clip with the rectangle, so repeated calls can only shrink it.
     * setClip below replaces the clip instead.
     */
    public void clipRect(int x, int y, int width, int height) { try { delegate.clipRect(x,y,width,height); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void setClip(int x, int y, int width, int height) { try { delegate.setClip(x,y,width,height); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public Shape getClip(){ try { return delegate.getClip(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    public void setClip(Shape clip) { try { delegate.setClip(clip); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    /**
     * Copies pixels within the delegate's drawing area by (dx, dy). For example, copyArea(0, 0,
     * 10, 10, 5, 0) copies a 10 by 10 block five pixels to the right.
     */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) { try { delegate.copyArea(x,y,width,height,dx,dy); return; } catch ( Graphics2DWrapperException ex ) { return; } }

    /**
     * As in AWT, the outline covers width+1 by height+1 pixels, while fillRect covers width by
     * height.
     */
    public void drawRect( int x, int y, int width, int height ) { try { delegate.drawRect(x,y,width,height); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void drawLine(int x1, int y1, int x2, int y2) { try { delegate.drawLine(x1,y1,x2,y2); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void fillRect(int x, int y, int width, int height) { try { delegate.fillRect(x,y,width,height); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void clearRect(int x, int y, int width, int height) { try { delegate.clearRect(x,y,width,height); return; } catch ( Graphics2DWrapperException ex ) {  return; } }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { try { delegate.drawRoundRect(x,y,width,height,arcWidth,arcHeight); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { try { delegate.fillRoundRect(x,y,width,height,arcWidth,arcHeight); return; }catch ( Graphics2DWrapperException ex ) {  return; } }
    public void drawOval(int x, int y, int width, int height) { try { delegate.drawOval(x,y,width,height); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void fillOval(int x, int y, int width, int height) { try { delegate.fillOval(x,y,width,height); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    /**
     * Angles are in degrees, counter-clockwise from the three o'clock position. For example,
     * startAngle 0 with arcAngle 90 draws the upper-right quarter.
     */
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) { try { delegate.drawArc(x,y,width,height,startAngle,arcAngle); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) { try { delegate.fillArc(x,y,width,height,startAngle,arcAngle); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void drawPolygon(Polygon p) { try { delegate.drawPolygon(p); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    /**
     * Only the first nPoints entries of each array are used. drawPolygon closes the shape;
     * drawPolyline below leaves it open.
     */
    public void drawPolygon(int [] xPoints, int [] yPoints, int nPoints) { try { delegate.drawPolygon(xPoints,yPoints,nPoints); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void drawPolyline(int [] xPoints, int [] yPoints, int nPoints) { try { delegate.drawPolyline(xPoints,yPoints,nPoints); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void fillPolygon(Polygon p) { try { delegate.fillPolygon(p); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void fillPolygon( int [] xPoints, int [] yPoints, int nPoints) { try { delegate.fillPolygon(xPoints,yPoints,nPoints); return; } catch ( Graphics2DWrapperException ex ) {  return; } }
    public void draw3DRect(int x, int y, int width, int height, boolean raised) { try { delegate.draw3DRect(x,y,width,height,raised); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void fill3DRect(int x, int y, int width, int height, boolean raised) { try { delegate.fill3DRect(x,y,width,height,raised); return; } catch ( Graphics2DWrapperException ex ) { return; } }

    /**
     * Draws length bytes, starting at offset, as text with its baseline at (x, y).
     */
    public void drawBytes(byte [] data, int offset, int length, int x, int y) { try { delegate.drawBytes(data,offset,length,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void drawChars(char [] data, int offset, int length, int x, int y) { try { delegate.drawChars(data,offset,length,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void drawString(String s, int x, int y) { try { delegate.drawString(s,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void drawString(AttributedCharacterIterator iterator, int x, int y) { try { delegate.drawString(iterator,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }

    /**
     * The delegate's result tells whether the image was fully drawn. False is also the result of
     * the catch.
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) { try { return delegate.drawImage(img,x,y,observer); } catch ( Graphics2DWrapperException ex ) { return false; } }
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) { try { return delegate.drawImage(img,x,y,width,height,observer); } catch ( Graphics2DWrapperException ex ) { return false; } }
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) { try { return delegate.drawImage(img,x,y,bgcolor,observer); } catch ( Graphics2DWrapperException ex ) { return false; } }
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) { try { return delegate.drawImage(img,x,y,width,height,bgcolor,observer); } catch ( Graphics2DWrapperException ex ) { return false; } }
    /**
     * Scales the source rectangle with corners (sx1, sy1)-(sx2, sy2) into the destination
     * rectangle with corners (dx1, dy1)-(dx2, dy2). Swapping dx1 and dx2 mirrors the image.
     */
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) { try { return delegate.drawImage(img,dx1,dy1,dx2,dy2,sx1,sy1,sx2,sy2,observer); } catch ( Graphics2DWrapperException ex ) { return false; } }
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) { try { return delegate.drawImage(img,dx1,dy1,dx2,dy2,sx1,sy1,sx2,sy2,bgcolor,observer); } catch ( Graphics2DWrapperException ex ) { return false; } }
    public void draw(Shape s) { try { delegate.draw(s); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    /**
     * Draws through xform, applied on top of the delegate's own transform.
     */
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) { try { return delegate.drawImage(img,xform,obs); } catch ( Graphics2DWrapperException ex ) { return false; } }

    /**
     * Applies op to img before drawing it at (x, y).
     */
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) { try { delegate.drawImage(img,op,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) { try { delegate.drawRenderedImage(img,xform); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) { try { delegate.drawRenderableImage(img,xform); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    /**
     * The float overloads keep fractional positions, and they go through the delegate's transform
     * just like the int overloads.
     */
    public void drawString(String s, float x, float y) { try { delegate.drawString(s,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }

    public void drawString(AttributedCharacterIterator iterator, float x, float y) { try { delegate.drawString(iterator,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void drawGlyphVector(GlyphVector g, float x, float y) { try { delegate.drawGlyphVector(g,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void fill(Shape s) { try { delegate.fill(s); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    /**
     * Tests the shape against the rectangle in device space, or tests its stroked outline when
     * onStroke is true. False is also the result of the catch.
     */
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) { try { return delegate.hit(rect,s,onStroke); } catch ( Graphics2DWrapperException ex ) { return false; } }

    public GraphicsConfiguration getDeviceConfiguration()  { try { return delegate.getDeviceConfiguration(); } catch ( Graphics2DWrapperException ex ) { return null; } }


    public void setComposite(Composite comp) { try { delegate.setComposite(comp); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void setPaint(Paint paint) { try { delegate.setPaint(paint); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void setStroke(Stroke s) { try { delegate.setStroke(s); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) { try { delegate.setRenderingHint(hintKey,hintValue); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public Object getRenderingHint(RenderingHints.Key hintKey) { try { return delegate.getRenderingHint(hintKey); } catch ( Graphics2DWrapperException ex ) { return null; } }

    /**
     * Replaces all of the delegate's hints with the map, while addRenderingHints below only merges
     * the map into the existing hints.
     */
    public void setRenderingHints(Map<?,?> hints) { try { delegate.setRenderingHints(hints); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void addRenderingHints(Map<?,?> hints) { try { delegate.addRenderingHints(hints); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public RenderingHints getRenderingHints() { try { return delegate.getRenderingHints(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    public void translate(double tx, double ty) { try { delegate.translate(tx,ty); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    /**
     * theta is in radians. For example, Math.PI / 2 turns later drawing a quarter turn.
     */
    public void rotate(double theta) { try { delegate.rotate(theta); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    /**
     * Rotates around (x, y) instead of around the origin.
     */
    public void rotate(double theta, double x, double y) { try { delegate.rotate(theta,x,y); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void scale(double sx, double sy) { try { delegate.scale(sx,sy); return; } catch ( Graphics2DWrapperException ex ) { return; } }

    public void shear(double shx, double shy) { try { delegate.shear(shx,shy); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    /**
     * transform() concatenates Tx onto the delegate's transform, while setTransform() replaces it
     * outright.
     */
    public void transform(AffineTransform Tx) { try { delegate.transform(Tx); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public void setTransform(AffineTransform Tx) { try { delegate.setTransform(Tx); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public AffineTransform getTransform() { try { return delegate.getTransform(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    public Paint getPaint() { try { return delegate.getPaint(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    public Composite getComposite() { try { return delegate.getComposite(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    /**
     * The background is the color that clearRect() paints with.
     */
    public void setBackground(Color color) { try { delegate.setBackground(color); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public Color getBackground() { try { return delegate.getBackground(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    public Stroke getStroke() { try { return delegate.getStroke(); } catch ( Graphics2DWrapperException ex ) { return null; } }
    /**
     * Intersects the current clip with s, in the same way that clipRect() does for a rectangle.
     */
    public void clip(Shape s) { try { delegate.clip(s); return; } catch ( Graphics2DWrapperException ex ) { return; } }
    public FontRenderContext getFontRenderContext() { try { return delegate.getFontRenderContext(); } catch ( Graphics2DWrapperException ex ) { return null; } }
}
