package seas.io;

import ims.MaxOperator;
import ims.factors.VariableFactor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import seas.core.FactorGraph;
import seas.core.Participant;

/**
 *
 * FactorGraphExporter represents the logic needed to make
 * calculated FactorGraph to fit into different formats.
 *
 */
public final class FactorGraphExporter {


	/**
	 * Makes a JSON file showing the value assigned to each variable.
	 * @param g The fully executed factor graph 
	 * @param path The path that the file should be placed into
	 */
	public static void exportAssignmentToJSON(FactorGraph g, String path){
		String json = "{ \"assignment\": [";
		int count = 0;
		HashMap<Long, Integer> assignment = g.getEveryVariableMaxAssignment();
		for (Long id : assignment.keySet()){
			json += "{"+"\"id\": "+id+", "+"\"value\": "+assignment.get(id)+"}";
			count++;
			// The comma goes only between entries; an empty assignment yields {"assignment": []}.
			if (count < assignment.size()){
				json += ",";
			}
		}
		json += "]}";
		try {
			File file = new File(path);
	
			// FileWriter truncates an existing file; an IOException is thrown on as unchecked.
			BufferedWriter output = new BufferedWriter(new FileWriter(file));
			output.write(json);
			output.close();
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Makes a (possibly) readable CSV file of the value of each variable
	 * @param g The fully executed factor graph 
	 * @param path The path that the file should be placed into
	 */
	public static void exportAssignmentToCSV(FactorGraph g, String path){
		String csv = "id,name,value,min,max,cost\n";
		int count = 0;
		HashMap<Long, Integer> assignment = g.getEveryVariableMaxAssignment();
		for(Long id : assignment.keySet()){
			Participant participant = g.getParticipantFromId(id);
			csv += id+","+((VariableFactor)g.getVariables().get(id)).getName() + "," + assignment.get(id)+","+participant.min+","+participant.max + "," + participant.cost;
			count++;
			// No newline after the last row; an empty assignment leaves only the header line.
			if(count < assignment.size()){
				csv += "\n";
			}
		}
		try {
			File file = new File(path);
			
			BufferedWriter output = new BufferedWriter(new FileWriter(file));
			output.write(csv);
			output.close();
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Translates the passed FactorGraph to a CPlex compatible model in LP format.
	 * @param g The FactorGraph to translate
	 * @param path The path that the file should be created.
	 */
	public static void exportFactorGraphToCPLEX(FactorGraph g, String path){
		
		// Any MaxOperator gives Maximize; every other operator gives Minimize.
		String text = (g.getOperator() instanceof MaxOperator) ? "Maximize" : "Minimize";
		text += "\n";
		text += "\t";
		text += "obj: ";
		
		HashMap<Long, VariableFactor> variables = g.getVariables();
		
		HashMap<Long, String> constraints = new HashMap<Long, String>();
		HashMap<VariableFactor, int[]> bounds = new HashMap<VariableFactor, int[]>();
		
		HashSet<String> generals = new HashSet<String>();

		// Assumes variable ids run from 0 to size-1 with no gaps; HashMap.get returns null for any
		// id outside that set.
		for(long id = 0; id < variables.size(); id++){
			VariableFactor variable = variables.get(id);
			Participant participant = g.getParticipantFromId(id);
			
			generals.add(variable.getName());
			
			double cost = participant.cost;
			
			// Only non-negative terms after the first get an explicit "+"; negative costs print
			// their own minus.
			String sign = (cost >= 0 && id > 0) ? "+" : "";
			
			text +=  ((id > 0) ? " " : "") + sign + " "+ cost + variable.getName();
			
			// Constraint names are 1-based: id 0 becomes c1.
			String constraint = "c" + (id+1) + ": ";
			
			// Cost 2.0 yields "c3: -z1 +y11 +y21 = 0", so z1 equals the sum of its transactions;
			// negative costs flip both signs.
			constraint += cost >= 0 ? "-" : "";
			constraint += variable.getName();
			
			ArrayList<VariableFactor> transactions = g.getTransactionsForVariable(id);
			for(VariableFactor transaction : transactions){
				constraint += " "+ (cost >= 0 ? "+" : "-")  + transaction.getName();
				generals.add(transaction.getName());
				
				// A transaction shared by two participants gets lower bound 0 and the smaller
				// upper bound; maxes 3 then 2 give 0 <= y <= 2.
				if(bounds.get(transaction) == null){
					bounds.put(transaction, new int[2]);
					bounds.get(transaction)[0] = participant.min;
					bounds.get(transaction)[1] = participant.max;
				} else {
					bounds.get(transaction)[0] = 0;
					bounds.get(transaction)[1] = Math.min(bounds.get(transaction)[1], participant.max);
				}
				
			}
			constraint += " = 0";
			
			constraints.put(id, constraint);
			
			bounds.put(variable, new int[2]);
			bounds.get(variable)[0] = participant.min;
			bounds.get(variable)[1] = participant.max;
		}
		
		text += "\n";
		text += "Subject to\n";
		for(long id = 0; id < variables.size(); id++){
			text += "\t" + constraints.get(id )+ "\n";
		}
		text += "Bounds\n";
		// HashMap and HashSet iteration order is unspecified, so Bounds, Generals and Semi lines
		// come out in no fixed order.
		for(VariableFactor vf : bounds.keySet()){
			text+= bounds.get(vf)[0] + " <= " + vf.getName() + " <= " + bounds.get(vf)[1]+"\n";
		}
		
		text += "\n";
		text += "Generals\n";
		for(String general : generals){
			text += general + " ";
		}
		
		// Every name is listed again as semi-continuous, so each is either 0 or within its Bounds
		// range.
		text += "\n\nSemi\n";
		for(String general : generals){
			text += general + " ";
		}
		
		text += "\n\nEnd\n";
		
		try {
			File file = new File(path);
			
			BufferedWriter output = new BufferedWriter(new FileWriter(file));
			output.write(text);
			output.close();
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
		
		
	}
	
}
