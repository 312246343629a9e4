package galvetix;

import galvetix.command.Command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Parses the command script into form elements and constraints, has Maple solve them through
 * ./deformShell and puts the figure into the model.
 *
 * Error codes of startParse: 1 not a command, 2 unknown command, 3 wrong argument count,
 * 4 unknown point, 5 no answer that applies, 6 I/O error.
 */
public class CommandParser {

	private static final Pattern COMMAND = Pattern.compile("(\\w+)\\((.*)\\)");
	private static final HashMap<String, Integer> ARG_COUNT = new HashMap<String, Integer>();
	static {
		ARG_COUNT.put("Point", 3);
		ARG_COUNT.put("Segment", 3);
		ARG_COUNT.put("Equal", 2);
		ARG_COUNT.put("Inequal", 2);
		ARG_COUNT.put("Order", 0); // any number from one on
	}

	private GalvetixView m_view;
	private String m_lastError = "";
	private String m_calcTime = "";
	private int m_nConstrains = 0;

	public CommandParser(GalvetixView view) {
		m_view = view;
	}

	public String getLastError() {
		return m_lastError;
	}

	public String getCalcTime() {
		return m_calcTime;
	}

	public int getNConstrains() {
		return m_nConstrains;
	}

	/**
	 * Returns 0 on success. Every line is checked before anything changes, so a wrong line keeps
	 * the previous figure.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int startParse(String text) {
		ArrayList<String> lines = new ArrayList<String>();
		ArrayList<List<String>> argLists = new ArrayList<List<String>>();
		HashSet<String> points = new HashSet<String>();
		String[] source = text.split("\n");
		for (int i = 0; i < source.length; i++) {
			String line = source[i].replace("\r", "").trim();
			if (line.isEmpty())
				continue;
			m_lastError = "line " + (i + 1) + ": " + line;
			Matcher m = COMMAND.matcher(line);
			if (!m.matches())
				return 1;
			Integer count = ARG_COUNT.get(m.group(1));
			if (count == null)
				return 2;
			List<String> args = splitArguments(m.group(2));
			if ((count > 0 && args.size() != count) || args.get(0).isEmpty())
				return 3;
			if (m.group(1).equals("Segment") && !(points.contains(args.get(1)) && points.contains(args.get(2))))
				return 4;
			if (m.group(1).equals("Point"))
				points.add(args.get(0));
			lines.add(line);
			argLists.add(args);
		}

		ArrayList[] kept = formLists();
		for (int i = 0; i < kept.length; i++)
			kept[i] = kept[i] == null ? new ArrayList() : new ArrayList(kept[i]);
		FormElement.Init();
		ArrayList<Command> commands = new ArrayList<Command>();
		HashMap<String, FormElement.FormPoint> pointMap = new HashMap<String, FormElement.FormPoint>();
		HashMap<String, String> coordinates = new HashMap<String, String>();
		m_nConstrains = 0;
		for (int i = 0; i < lines.size(); i++) {
			List<String> args = argLists.get(i);
			String name = lines.get(i).substring(0, lines.get(i).indexOf('('));
			if (name.equals("Point")) {
				FormElement.FormPoint p = new FormElement.FormPoint(args.get(0), args.get(1), args.get(2));
				FormElement.AddKey(p);
				pointMap.put(args.get(0), p);
				coordinates.put(args.get(0) + ".x", p.m_varX.varName);
				coordinates.put(args.get(0) + ".y", p.m_varY.varName);
			} else if (name.equals("Segment")) {
				FormElement.FormSegment s = new FormElement.FormSegment(pointMap.get(args.get(1)), pointMap.get(args.get(2)));
				s.setKeyName(args.get(0));
				FormElement.AddKey(s);
			} else if (name.equals("Order")) {
				for (String var : args)
					FormElement.addOrder(var);
			} else {
				String form = FormElement.translateForm(args.get(0) + "-(" + args.get(1) + ")", coordinates);
				(name.equals("Equal") ? FormElement.s_EqualList : FormElement.s_InEqualList).add(form);
				m_nConstrains++;
			}
			commands.add(new Command(args.get(0), lines.get(i)));
		}

		FormElement.InitValues();
		try {
			FormElement.ResultToMapleFile();
			long start = System.currentTimeMillis();
			new CalcProgress();
			m_calcTime = "Calculation time: " + (System.currentTimeMillis() - start) / 1000.0 + " s";
			String result;
			while ((result = FormElement.GetQEPCADResult(FormElement.s_ResultList.size())) != null)
				FormElement.s_ResultList.add(result);
		} catch (IOException e) {
			m_lastError = "I/O error: " + e.getMessage();
			restoreLists(kept);
			return 6;
		}
		if (FormElement.s_ResultList.isEmpty()) {
			m_lastError = "Maple gave no answer.";
			restoreLists(kept);
			return 5;
		}
		if (!applyResult()) {
			m_lastError = "No answer of Maple is real and satisfies the inequalities.";
			restoreLists(kept);
			return 5;
		}
		m_view.getModel().setElements(commands);
		m_view.setExampleState(true);
		return 0;
	}

	/**
	 * The lists that FormElement.Init clears; s_VarList and s_KeyList are null until first filled.
	 */
	@SuppressWarnings("rawtypes")
	private static ArrayList[] formLists() {
		return new ArrayList[] { FormElement.s_VarList, FormElement.s_KeyList, FormElement.s_Order, FormElement.s_EqualList,
				FormElement.s_InEqualList, FormElement.s_SpecInEqualList, FormElement.s_ResultList };
	}

	/**
	 * Puts back what the lists held before FormElement.Init, so the previous figure still moves
	 * and the failed script's answers can't be saved as an example.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void restoreLists(ArrayList[] kept) {
		ArrayList[] lists = formLists();
		for (int i = 0; i < lists.length; i++) {
			if (lists[i] != null) {
				lists[i].clear();
				lists[i].addAll(kept[i]);
			}
		}
		m_view.setExampleState(false);
	}

	/**
	 * Splits at the commas outside parentheses and trims each argument.
	 */
	private static List<String> splitArguments(String argStr) {
		ArrayList<String> args = new ArrayList<String>();
		int depth = 0, begin = 0;
		for (int i = 0; i < argStr.length(); i++) {
			char c = argStr.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (c == ',' && depth == 0) {
				args.add(argStr.substring(begin, i).trim());
				begin = i + 1;
			}
		}
		args.add(argStr.substring(begin).trim());
		return args;
	}

	/**
	 * Applies the first answer in FormElement.s_ResultList whose values, evaluated from the current
	 * variable values, are all real and make every inequality positive. Returns false when none
	 * does.
	 */
	public static boolean applyResult() {
		HashMap<String, Double> values = new HashMap<String, Double>();
		for (VarSetNode var : FormElement.s_VarList) {
			if (var.type != 0)
				values.put(var.varName, var.getValue());
		}
		for (String answer : FormElement.s_ResultList) {
			HashMap<String, Double> solved = new HashMap<String, Double>();
			for (String assignment : answer.split(";")) {
				int ind = assignment.indexOf('=');
				if (ind > 0)
					solved.put(assignment.substring(0, ind).trim(), evaluate(assignment.substring(ind + 1), values));
			}
			boolean applies = !solved.containsValue(Double.NaN);
			HashMap<String, Double> candidate = new HashMap<String, Double>(values);
			candidate.putAll(solved);
			for (String inequality : FormElement.s_InEqualList)
				applies = applies && evaluate(inequality, candidate) > 0;
			if (applies) {
				for (String name : solved.keySet())
					FormElement.UpdateKeyList(name, solved.get(name));
				return true;
			}
		}
		return false;
	}

	/**
	 * The value of a Maple expression, or NaN where it isn't a real number.
	 */
	private static double evaluate(String expression, HashMap<String, Double> values) {
		try {
			double d = new ExpressionBuilder(expression).variables(values.keySet()).build()
					.setVariables(values).evaluate();
			return Double.isInfinite(d) ? Double.NaN : d;
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	public static Process procByCmd(String cmd) throws IOException {
		return new ProcessBuilder(Arrays.asList("sh", "-c", cmd)).redirectErrorStream(true).start();
	}

	/**
	 * Prints the process's output until it ends, then returns its exit code.
	 */
	public static int procWait(Process proc) throws IOException, InterruptedException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null)
			System.out.println(line);
		return proc.waitFor();
	}

	public static void execCmd(String cmd) {
		try {
			procWait(procByCmd(cmd));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
