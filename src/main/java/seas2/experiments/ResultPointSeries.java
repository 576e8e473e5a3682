package seas2.experiments;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Represents a list of experimental results. 
 * 
 *
 */
public class ResultPointSeries extends ArrayList<ResultPoint> {

    private static final long serialVersionUID = 1L;
    
    public static final String BASIC_PREFIX = ResultPoint.size;
    public static final String TREE_PREFIX  = ResultPoint.size + "," + ResultPoint.branching + "," + ResultPoint.depth;   
    /**
     * Static fields initialize in text order. BASIC_PREFIX and TREE_PREFIX must stay above these
     * lines, or the header would start with "null".
     */
    public static final String HEADER = generateHeader(BASIC_PREFIX);
    public static final String HEADER_BALANCED = generateHeader(TREE_PREFIX);

    /**
     * Returns the average result point over experiments performed. 
     * @return the average result point
     */
    public ResultPoint average() {
        ResultPoint average = null;
        // An empty series returns null.
        if(this.size() > 0) {
            int count = 1;
            // The first element is not changed, because add returns a new point. The features of
            // the result come from this first element.
            average = this.get(0);
            for(int i = 1; i < this.size(); i++) {
                average = average.add(this.get(i));
                count++;
            }
            // count equals size(). For example, eval values 2 and 4 average to 3.
            average = average.divide(count);
            return average;
        }
        return average;
    }
    
    /**
     * Returns the statistic-wise minimum over experiments performed. 
     * @return the minimum result point
     */
    public ResultPoint min() {
        ResultPoint min = null;
        if(this.size() > 0) {
            min = this.get(0);
            for(int i = 1; i < this.size(); i++) {
                min = min.min(this.get(i));
            }
            return min;
        }
        return min;
    }
    
    /**
     * Returns the statistic-wise maximum over experiments performed. 
     * @return the maximum result point 
     */
    public ResultPoint max() {
        ResultPoint max = null;
        if(this.size() > 0) {
            max = this.get(0);
            for(int i = 1; i < this.size(); i++) {
                max = max.max(this.get(i));
            }
            return max;
        }
        return max;
    }
    
    /**
     * Returns the standard deviation among experimental setups.
     * @return the deviation
     */
    public ResultPoint deviation() {
        ResultPoint deviation = null;
        ResultPointSeries inter = new ResultPointSeries();
        // An empty series returns null. Otherwise each point's difference from the mean is
        // squared, and the squares are averaged.
        if(this.size() > 0) {
            ResultPoint average = this.average();
            for(int i = 0; i < this.size(); i++) {
                // Each point is on the left of sub, so its own features carry through. The
                // statistics become deviations from the mean.
                inter.add(this.get(i).sub(average));
            }
            for(int i = 0; i < this.size(); i++) {
                inter.set(i, inter.get(i).pow(2));
            }
            // This divides by n, not n - 1. For example, values 1 and 3 have mean 2 and squared
            // deviations 1 and 1, so the result is sqrt(1) = 1.
            deviation = inter.average().sqrt(); 
            return deviation;
        }
        return deviation;
    }
    
    /**
     * Generates header based on the given prefix. 
     * @param prefix
     * @return the header
     */
    private static String generateHeader(String prefix) {
        // The column order is all averages, then deviations, then minima, then maxima, each in the
        // order of ResultPoint.filtered. Rows must follow the same order.
        String header = prefix;
        for (String key : Arrays.asList(ResultPoint.filtered)) {
            header += ",average_" + key;
        }
        for (String key : Arrays.asList(ResultPoint.filtered)) {
            header += ",deviation_" + key;
        }
        for (String key : Arrays.asList(ResultPoint.filtered)) {
            header += ",min_" + key;
        }
        for (String key : Arrays.asList(ResultPoint.filtered)) {
            header += ",max_" + key;
        }    
        return header;
    }

}
