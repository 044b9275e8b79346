/*
 * Treats a slice of a Trident Spline ease as a whole ease of its own. The constructor records the
 * slice's start and width on the input axis and the spline's outputs at both ends. map rescales a
 * fraction 0..1 into the slice and scales the result back to 0..1. The static inverseMap runs the
 * other way, searching input 0..1 of any TimelineEase for the argument that yields a wanted
 * output.
 */
package unnamed;

import org.pushingpixels.trident.ease.Spline;
import org.pushingpixels.trident.ease.TimelineEase;

public class SplineSection implements TimelineEase {
    private static final boolean CHECKS_ENABLED = true;
    /**
     * Tolerance used by inverseMap both for the width of the last step and for how close an end
     * output must be to the target.
     */
    private static final float EPSILON = 1.6666667e-05F;
    private Spline spline;
    private float sectionStart, sectionSpan, startMapped, mappedRange;
    
    /**
     * Finds an argument on a given spline that would map to a given output value.
     * 
     * @param spline The spline to search.
     * @param output Output value to invert. Must be between <code>spline.map(0)</code>
     *      and <code>spline.map(1)</code>.
     * @return Argument on <code>spline</code> that would map to <code>output</code>.
     */
    public static float inverseMap(final TimelineEase spline, float output) {
        // Exact hits on either end return at once, and anything outside [outLow, outHigh] is
        // rejected, so an ease whose output falls from 0 to 1 is rejected for every output except
        // its two end values.
        float inLow = 0f;
        float inHigh = 1f;
        float outLow = spline.map(inLow);
        float outHigh = spline.map(inHigh);
        
        if(output == outLow) return inLow;
        if(output == outHigh) return inHigh;
        if (output < outLow || output > outHigh)
            throw new IllegalArgumentException("argument must be in "
                    + "range [" + outLow + ".." + outHigh + "].");
        
        for(int pass = 0; pass < 200; pass++) {
            // Picks the next probe by straight-line interpolation between the bracket ends rather
            // than by halving; for example, outLow 0, outHigh 1 and output 0.25 give inMid = 0 + 1
            // × 0.25 = 0.25 on the first pass.
            float inMid = inLow + (inHigh - inLow) * ((output - outLow) / (outHigh - outLow));
            float outMid = spline.map(inMid);
            if(outMid == output) return inMid;
            
            float size;
            //Check which half contains the argument.
            if((outLow < output) != (outMid < output)) {
                // size is the width of the piece just cut off, not of the new bracket, so a tiny
                // value means the probes have stalled against one end.
                size = inHigh - inMid;
                inHigh = inMid;
                outHigh = outMid;
            } else {
                size = inMid - inLow;
                inLow = inMid;
                outLow = outMid;
            }
            
            //Check for too small range to contain the argument.
            if(size < EPSILON
                    && (Math.abs(outLow - output) < EPSILON
                            || Math.abs(outHigh - output) < EPSILON)){
                return inMid;
            }
        }
        // Reached only if 200 probes neither hit the output exactly nor met the tolerance test.
        throw new AssertionError("Too many passes");
    }
    
    /**
     * Example: rangeStart 0.2 and rangeEnd 0.6 give sectionSpan 0.4, startMapped = spline.map(0.2)
     * and mappedRange = spline.map(0.6) minus that, so map(0) is 0 and map(1) is 1.
     */
    public SplineSection(Spline spline, float rangeStart, float rangeEnd) {
        this.spline = spline;
        this.sectionStart = rangeStart;
        this.sectionSpan = rangeEnd - this.sectionStart;
        this.startMapped = this.spline.map(this.sectionStart);
        this.mappedRange = this.spline.map(rangeEnd) - this.startMapped;
    }
    
    @Override
    public float map(float fraction) {
        try {
            // With the section above, fraction 0.5 probes spline.map(0.4); the result is that
            // output's position between the section's two end outputs.
            return (this.spline.map(this.sectionStart + fraction * this.sectionSpan) - this.startMapped)
                    / this.mappedRange;
        } catch (SplineSectionFault e) {
            return 0;

        }
    }

    @Override
    public String toString() {
        try {
            return "SplineSection(...*" + this.sectionStart + ".."
                    + (this.sectionStart + this.sectionSpan) + ")";
        } catch (SplineSectionFault ex) {
            return null;

        }
    }
}
