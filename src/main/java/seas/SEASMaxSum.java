package seas;

import ilog.concert.IloException;
import ilog.cplex.IloCplex;

import ims.DirectCommunicationAdapter;
import ims.Maximize;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.List;

import seas.core.FactorGraph;
import seas.core.Participant;
import seas.io.FactorGraphExporter;
import seas.io.JSONInstanceParser;

/**
 * SEASMaxSum solves a SEAS instance using MaxSum and CPLEX and compares both values.
 *
 */
public class SEASMaxSum {

    /**
     * The main method permits to launch experiments for max-sum and exact optimization methods
     * using CPLEX from the command line. 
     * @param args arguments for input and output
     */
    public static void main(String[] args) {
        if (args.length < 2) {
            throw new InvalidParameterException("This command should take two parameters : INFILE OUTFILE." +
                    " INFILE should be a JSON file.");
        }
        String infile = args[0];
        String outfile = args[1];
        double maxsumV=0, cplexV=0;
        double eps = 1.e-6;
        int maxStep = 10;
        // An optional third argument replaces the default limit of 10 steps. A non-integer value
        // throws NumberFormatException.
        if (args.length > 2) {
            maxStep = Integer.parseInt(args[2]);
        }
        
        List<Participant> participants = JSONInstanceParser.parse(new File(infile));
        FactorGraph<Integer> fg = new FactorGraph<>(participants, new DirectCommunicationAdapter(), new Maximize());
        fg. run(maxStep, eps);
        maxsumV = fg.eval();
        System.out.println("Maxsum Value = " + maxsumV);
        FactorGraphExporter.exportAssignmentToJSON(fg, outfile + ".json");
        FactorGraphExporter.exportAssignmentToCSV(fg, outfile + ".csv");
        
        // If CPLEX fails, the trace is printed and no difference is reported.
        IloCplex cplex = null;
        try {
            // ------------- CPLEX ---------------------------
            cplex = new IloCplex();
            // The model file is written from the factor graph first and then read back by CPLEX,
            // so the export has to finish before importModel.
            String problemFile = outfile + ".cplex";
            FactorGraphExporter.exportFactorGraphToCPLEX(fg, problemFile);
            cplex.importModel(problemFile);
            cplex.solve();
            cplexV = cplex.getObjValue();
            System.out.println("CPLEX Value = " + cplexV);
            cplex.writeSolutions(outfile + ".sol");
            
        } catch (IloException e) {
            e.printStackTrace();
            return;
        } finally {
            if (cplex != null) cplex.end();
        }


            double diff;
            // Relative gap to the CPLEX value. A zero CPLEX value cannot be divided by, so two
            // zeros give 0 and any other max-sum value gives 1. For example, CPLEX 200 and max-sum
            // 190 give 0.05.
            if (cplexV == 0) {
                if (maxsumV == 0) {
                    diff = 0;
                }
                else {
                    diff = 1;
                }
            }
            else {
                diff = Math.abs((cplexV - maxsumV) / cplexV);
            }
            
           System.out.println("Difference = " + diff);
      
    }
    
}
