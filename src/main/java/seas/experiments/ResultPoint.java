package seas.experiments;

/**
 * ResultPoint is a representation for the result of one execution of an algorithm.
 * Size is the total number of participants.
 *
 */
public class ResultPoint {
    public long size;
    public long repetition;
    public double step=0;
    public int limit=0;
    public double eval=0;
    public double time=0;
    public double opt=0;
    public double diff=0;
    public double branching=0;
    public double depth=0;
    public double messages=0;
    public double transactions=0;

    /**
     * Column order of the per-repetition results file.
     */
    public final static String HEADER = "size,repetition,step,limit,eval,time,messages,transactions,opt,diff";

    /**
     * Public constructor
     * @param size size of the tree, i.e. number of participants
     * @param repetition number
     */
    public ResultPoint(long size, long repetition) {
        this.size = size;
        this.repetition = repetition;
    }

    /**
     * Public constructor including tree metrics information (branching, depth). Size is invalid (0) and has to filled up manually.
     * @param branching branching factor of the tree
     * @param depth depth of the tree
     * @param repetition repetition number
     */
    public ResultPoint(long branching, long depth, long repetition) {
        // Size stays 0 here and must be set by the caller.
        this.repetition = repetition;
        this.branching = branching;
        this.depth = depth;
    }

    /**
     * Public constructor setting every field.
     */
    public ResultPoint(long size, long repetition, double branching, double depth, double step,int limit, double eval, double time, double opt, double diff, double messages, double transactions) {
        this.size = size;
        this.repetition = repetition;
        this.step = step;
        this.limit = limit;
        this.eval = eval;
        this.time = time;
        this.opt = opt;
        this.diff = diff;
        this.branching = branching;
        this.depth = depth;
        this.messages = messages;
        this.transactions = transactions;
    }

    /**
     * Only the measured fields are combined. Size, repetition, branching, depth and limit always
     * come from this object, never from r.
     */
    public ResultPoint add(ResultPoint r) {
        return new ResultPoint(size, repetition, branching, depth, step + r.step, limit,
                eval+r.eval, time+r.time, opt+r.opt, diff+r.diff, messages+r.messages, transactions+r.transactions);
    }

    public ResultPoint sub(ResultPoint r) {
        return new ResultPoint(size, repetition, branching, depth, step - r.step, limit,
                eval-r.eval, time-r.time, opt-r.opt, diff-r.diff, messages-r.messages, transactions-r.transactions);
    }

    /**
     * Dividing a sum by the repetition count gives the average. n = 0 yields Infinity or NaN.
     */
    public ResultPoint divide(double n) {
        return new ResultPoint(size, repetition, branching, depth, step/n, limit, eval/n, time/n, opt/n, diff/n, messages/n, transactions/n);
    }

    @Override
    public String toString() {
        return size + "," + repetition + "," + step + "," + limit + "," + eval + "," + time + "," + opt + "," + diff + "," + branching + "," + depth + "," + messages + "," + transactions;
    }

    /**
     * Five fields in the order step, time, diff, messages, transactions, matching each group of
     * the statistics header.
     */
    public String filteredString() {
        return step + "," + time + "," + diff + "," + messages + "," + transactions;
    }

    /**
     * Applied field by field. A negative value with a fractional exponent gives NaN.
     */
    public ResultPoint pow(double p) {
        return new ResultPoint(size, repetition, branching, depth, Math.pow(step,p), limit, Math.pow(eval,p), Math.pow(time,p),
                Math.pow(opt,p), Math.pow(diff,p),Math.pow(messages,p), Math.pow(transactions,p));
    }

    public ResultPoint sqrt() {
        // A negative field, such as one produced by sub, gives NaN.
        return new ResultPoint(size, repetition, branching, depth, Math.sqrt(step), limit, Math.sqrt(eval), Math.sqrt(time), Math.sqrt(opt), Math.sqrt(diff), Math.sqrt(messages), Math.sqrt(transactions));
    }
}
