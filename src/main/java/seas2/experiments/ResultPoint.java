package seas2.experiments;

import java.util.Arrays;
import java.util.HashMap;

import seas2.actiongdl.ActionGDLSolver;
import seas2.actiongdl.FastActionGDLSolver;
import seas2.core.Options;
import seas2.ilp.CPLEXSolver;
import seas2.linear.monopoly.CompetitionSolver;
import seas2.linear.monopoly.MonopolySolver;
import seas2.maxsum.FastMaxSumSolver;
import seas2.maxsum.MaxSumSolver;

/**
 * Represents the experimental results for one problem instance. 
 * 
 */
public class ResultPoint extends HashMap<String, Double> {

    private static final long serialVersionUID = 1L;

    // output features
    public static final String branching = new String("branching");
    public static final String depth = new String("depth");
    public static final String diff = new String("diff");
    public static final String diffCompetition = new String("diffCompetition");
    public static final String repetition = new String("repetition");
    public static final String size = new String("size");
    public static final String diffBigParticipantsProfit = new String("diffBigParticipantsProfit");
    public static final String diffNbTotalUnits = new String("diffNbTotalUnits");
    public static final String diffNbBigParticipantsUnits = new String("diffNbBigParticipantsUnits");


    /**
     * Features describe the instance. The arithmetic methods below copy them from this point and
     * never combine them.
     */
    public static final String features[] = { size, repetition, MaxSumSolver.maxSteps };

    /**
     * Statistics are combined key by key in add, sub, divide, pow, sqrt, min and max. A key
     * missing from a point counts as 0.
     */
    public static final String statistics[] = { // max-sum
            MaxSumSolver.numSteps, MaxSumSolver.eval, MaxSumSolver.time, MaxSumSolver.numMessages,
            MaxSumSolver.numTransactions,
            // fast max-sum
            FastMaxSumSolver.numSteps, FastMaxSumSolver.eval, FastMaxSumSolver.time, FastMaxSumSolver.numMessages,
            FastMaxSumSolver.numTransactions,
            // action-GDL
            ActionGDLSolver.eval, ActionGDLSolver.time, ActionGDLSolver.numMessages, ActionGDLSolver.numTransactions,
            // fast action-GDL
            FastActionGDLSolver.eval, FastActionGDLSolver.time, FastActionGDLSolver.numMessages,
            FastActionGDLSolver.numTransactions,
            // cplex
            CPLEXSolver.eval, diff,
            // competition
            CompetitionSolver.numSteps,CompetitionSolver.eval, CompetitionSolver.time, CompetitionSolver.numMessages,
            CompetitionSolver.numTransactions,
            // competition info
            CompetitionSolver.bigParticipantsProfit, CompetitionSolver.nbBigParticipantsUnits,
            CompetitionSolver.nbTotalUnits,
            
            //monopoly info
            MonopolySolver.eval,
            MonopolySolver.bigParticipantsProfit, MonopolySolver.nbBigParticipantsUnits, MonopolySolver.nbTotalUnits,
            
            //diff monopoly and competition info
            diffBigParticipantsProfit,diffNbTotalUnits,diffNbBigParticipantsUnits,
            diffCompetition,
            };
    
    /**
     * This subset and its order define the CSV columns. ResultPointSeries builds its header from
     * the same array, so the two stay aligned only if this array is the single source.
     */
    public static final String filtered[]= {
            MaxSumSolver.numSteps, MaxSumSolver.time, MaxSumSolver.numMessages, MaxSumSolver.numTransactions,
            // fast max-sum
            FastMaxSumSolver.numSteps, FastMaxSumSolver.time, FastMaxSumSolver.numMessages,
            FastMaxSumSolver.numTransactions,
            // action-GDL
            ActionGDLSolver.time, ActionGDLSolver.numMessages, ActionGDLSolver.numTransactions,
            // fast action-GDL
            FastActionGDLSolver.time, FastActionGDLSolver.numMessages,
            FastActionGDLSolver.numTransactions,
            // cplex
            diff,
            // competition info
            CompetitionSolver.bigParticipantsProfit, CompetitionSolver.nbBigParticipantsUnits,
            CompetitionSolver.nbTotalUnits,
            //monopoly info
            MonopolySolver.bigParticipantsProfit, MonopolySolver.nbBigParticipantsUnits, MonopolySolver.nbTotalUnits,
            
            //diff monopoly and competition info
            diffBigParticipantsProfit,diffNbTotalUnits,diffNbBigParticipantsUnits,
            diffCompetition,

            };
    

    /**
     * Arrays.toString gives "[size, repetition, maxSteps]". The substring drops the brackets but
     * keeps the ", " separators, so this header has spaces where filteredString has none.
     */
    public static final String HEADER = Arrays.toString(features).substring(1, Arrays.toString(features).length() - 1)
            + ","
            + Arrays.toString(statistics).substring(1, Arrays.toString(statistics).length() - 1);

    /**
     * Construct a result object from the numeric values of trial; values
     * that are not numbers are skipped.
     * 
     * @param trial
     */
    public ResultPoint(Options trial) {
    	super();
    	for (String key : trial.keySet()) {
    		try {
    			// The value is turned into text and parsed. Assignments, booleans, null ("null")
    			// and other non-numeric values throw NumberFormatException and are left out.
    			this.put(key, Double.valueOf("" + trial.get(key)));
    		}
    		catch (NumberFormatException e) {
    			
    		}
    		
    	}
    }

    public ResultPoint(ResultPoint result) {
        super();
        this.putAll(result);
    }

    /**
     * Returns the sum of this result point and r. Features are extracted 
     * from this result point. 
     * @param r
     * @return this + r
     */
    public ResultPoint add(ResultPoint r) {   
        // The result starts as a copy of r, so keys outside features and statistics carry r's
        // values, not this one's.
        ResultPoint addResult = new ResultPoint(r);
        for (String key : Arrays.asList(features)) {
            // Features come from this point, and a missing feature becomes 0.
            addResult.put(key, this.containsKey(key) ? this.get(key) : 0d);
        }
        for (String key : Arrays.asList(statistics)) {
            addResult.put(key, (this.containsKey(key) ? this.get(key) : 0d)
                    + (r.containsKey(key) ? r.get(key) : 0d));
        }
        return addResult;
    }
    
    /**
     * Returns the difference of this result point and r. Features are extracted 
     * from this result point. 
     * @param r
     * @return this - r
     */
    public ResultPoint sub(ResultPoint r) {
        // The result starts from r as in add, so extra keys carry r's values. Features are then
        // overwritten from this point.
        ResultPoint subResult = new ResultPoint(r); 
        for (String key : Arrays.asList(features)) {
            subResult.put(key, this.containsKey(key) ? this.get(key) : 0d);
        }
        for (String key : Arrays.asList(statistics)) {
            subResult.put(key, (this.containsKey(key) ? this.get(key) : 0d)
                    - (r.containsKey(key) ? r.get(key) : 0d));
        }
        return subResult;
    }
    
    /**
     * Divides the statistics of this result point by n. Features are extracted
     * from this result point.
     * 
     * @param n
     * @return this/n
     */
    public ResultPoint divide(double n) {
        ResultPoint divResult = new ResultPoint(this);
        for (String key : Arrays.asList(features)) {
            divResult.put(key, this.containsKey(key) ? this.get(key) : 0d);
        }
        for (String key : Arrays.asList(statistics)) {
            // This is plain double division. n = 0 gives Infinity, or NaN for 0/0, and no
            // exception is thrown.
            divResult.put(key, (this.containsKey(key) ? this.get(key) : 0d) / n);
        }
        return divResult;
    }
    
    /**
     * Returns the power of this result point statistics by p. Features are
     * extracted from this result point.
     * 
     * @param p
     * @return this^p
     */
    public ResultPoint pow(double p) {
        ResultPoint powResult = new ResultPoint(this); 
        for (String key : Arrays.asList(features)) {
            powResult.put(key, this.containsKey(key) ? this.get(key) : 0d);
        }
        for (String key : Arrays.asList(statistics)) {
            powResult.put(key, Math.pow((this.containsKey(key) ? this.get(key) : 0d), p));
        }
        return powResult;
    }
    
    /**
     * Returns the square root of this result point statistics. Features are
     * extracted from this result point.
     * 
     * @return sqrt(this)
     */
    public ResultPoint sqrt() {
        ResultPoint sqrtResult = new ResultPoint(this); 
        for (String key : Arrays.asList(features)) {
            sqrtResult.put(key, this.containsKey(key) ? this.get(key) : 0d);
        }
        for (String key : Arrays.asList(statistics)) {
            // A negative statistic gives NaN. ResultPointSeries only calls this on averages of
            // squares, which are never negative.
            sqrtResult.put(key, Math.sqrt(this.containsKey(key) ? this.get(key) : 0d));
        }
        return sqrtResult;
    }
    
    /**
     * Returns a result point that contains the smaller statistics from this
     * and r.
     * 
     * @param r
     * @return min(this,r)
     */
    public ResultPoint min(ResultPoint r) {
        ResultPoint minResult = new ResultPoint(this);
        for (String key : Arrays.asList(statistics)) {
            // Missing keys compare as 0. All other keys, including features, are kept from this
            // point.
            if ((minResult.containsKey(key) ? minResult.get(key) : 0d) >
                    (r.containsKey(key) ? r.get(key) : 0d)) {
                minResult.put(key,  r.containsKey(key) ? r.get(key) : 0d);
            } 
        }
        return minResult;
    }
    
    /**
     * Returns a result point that contains the larger statistics from this
     * and r.
     * 
     * @param r
     * @return max(this,r)
     */
    public ResultPoint max(ResultPoint r) {
        ResultPoint maxResult = new ResultPoint(this);
        for (String key : Arrays.asList(statistics)) {
            if ((maxResult.containsKey(key) ? maxResult.get(key) : 0d) <
                    (r.containsKey(key) ? r.get(key) : 0d)) {
                maxResult.put(key,  r.containsKey(key) ? r.get(key) : 0d);
            } 
        }
        return maxResult;
    }

    /**
     * Returns a comma-separated string with values corresponding to header keys. 
     * @return the string
     */
    public String filteredString() {
        String filtered = "";
        for (String key : Arrays.asList(ResultPoint.filtered)) {
            filtered += (this.containsKey(key) ? this.get(key) : 0d) + ",";
        }
        // This strips the trailing comma. filtered is a fixed non-empty array, so the string is
        // never empty here.
        return filtered.substring(0, filtered.length() - 1);
    }

    @Override
    public String toString() {
        String s = "";
        for (String info : ResultPoint.features) {
            // Unlike filteredString, a missing key prints "null" here instead of 0.0.
            s += this.get(info) + ",";
        }
        for (String info : ResultPoint.statistics) {
            s += this.get(info) + ",";
        }
        return s.substring(0, s.length() - 1);
    }

}
