/*
 * Reads a construction description from a token stream by recursive descent and builds it while
 * parsing, without producing a tree. parseProgram is the entry rule. It loops over statements that
 * create algorithms, switch the geometry or call an operation on a labelled element, then accepts
 * end of input or one exercise block. Elements are found by label through elementsByName, which
 * only algorithm statements fill, so a label must be defined before it is used. Operations are
 * sent by reflection to whatever object current holds at that moment. Each rule reports a
 * ParseException, drops one token and skips ahead to a token in its recovery set, returning what
 * it had built so far, so parsing goes on after errors.
 */
package unnamed;

import de.telnetec.algorithms.Text;
import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class ConstructionParser {
	/**
	 * Supplies the toolbox that receives the exercise, the construction that algorithms are placed
	 * in, the geometry layer, and attachElement for each labelled output.
	 */
	public Controller document;

	/**
	 * Maps label text to the output elements registered by parseAlgorithm; parseValue and
	 * parseElementOperation read it, so only labels from earlier statements resolve. Created only
	 * by the three-argument constructor.
	 */
	public Hashtable elementsByName;

	/**
	 * Receiver of the next reflective call in parseOperation; set by parseInput, parseHint,
	 * parseSolution and parseElementOperation, and null after an unknown label, in which case the
	 * operation is parsed but not invoked.
	 */
	public Object current;

	/**
	 * Copied into each algorithm when it is created, so a Geometry statement affects only the
	 * algorithms that follow it.
	 */
	public Geometry geometry = Geometry.EUCLIDEAN;

	/**
	 * Post-incremented once per hint and once per solution, so the first of each gets index 0; the
	 * two counts are independent.
	 */
	public int hintCounter, solutionCounter;

	public TokenLookahead tokenStream;

	/**
	 * Token names handed to MismatchedTokenException so its message can name tokens; set to
	 * tokenNames by the three-argument constructor.
	 */
	public String[] errorNames;

	/** Token names, indexed by token type. */
	public static final String tokenNames[] = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"exercise\"",
		"LCURLY",
		"RCURLY",
		"\"input\"",
		"\"hint\"",
		"\"solution\"",
		"IDENT",
		"LPAREN",
		"RPAREN",
		"SEMI",
		"DOT",
		"\"Geometry\"",
		"DEFINE",
		"COMMA",
		"LABEL",
		"\"null\"",
		"\"true\"",
		"\"false\"",
		"PLUS",
		"MINUS",
		"NUMBER",
		"LBRACK",
		"RBRACK",
		"STAR",
		"\"I\"",
		"\"i\"",
		"CCHAR",
		"LT",
		"GT",
		"ESC",
		"DIGIT",
		"WS",
		"SL_COMMENT",
		"ML_COMMENT",
		"EXPONENT",
		};

	/**
	 * Delegates to the three-argument constructor, the one that also creates elementsByName and
	 * sets errorNames.
	 */
	public ConstructionParser(Lexer lexer) {
		this(lexer, 2, 0);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no try
	 * block.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Accepts either spelling of the imaginary unit, the "I" or "i" token; no value is returned
	 * because callers only need the token consumed.
	 */
	public final void parseImaginaryUnit() {
		try {
			switch (lookaheadType(1)) {
				case 28 :
					{
						match(28);
					}
					break;
				case 29 :
					{
						match(29);
					}
					break;
				default :
					{
						throw new NoViableAltException(lookaheadToken(1));
					}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(unitSet);
		}
	}

	/**
	 * Parses the signed imaginary part that follows a real part, in one of two orders: number,
	 * optional star, unit; or unit, star, optionally signed number. The leading plus or minus is
	 * required. Example: MINUS, NUMBER 2, "i" gives -2; PLUS, "i", STAR, MINUS, NUMBER 4 flips
	 * sign from 1 to -1 and gives -4. On error the value reached so far, possibly 0, is returned.
	 */
	public final double parseImaginaryPart() {
		Token nn = null, nn2 = null;
		double a = 0;
		double sign = 1;
		try {
			switch (lookaheadType(1)) {
				case 22 :
					{
						match(22);
					}
					break;
				case 23 :
					{
						match(23);
						sign = -sign;
					}
					break;
				default :
					{
						throw new NoViableAltException(lookaheadToken(1));
					}
			}
			switch (lookaheadType(1)) {
				case 24 :
					{
						nn = lookaheadToken(1);
						match(24);
						a = sign * Double.valueOf(nn.getText()).doubleValue();
						// A star between number and unit is optional; the unit must follow either
						// way.
						switch (lookaheadType(1)) {
							case 27 :
								{
									match(27);
								}
								break;
							case 28 :
							case 29 :
								{
								}
								break;
							default :
								{
									throw new NoViableAltException(lookaheadToken(1));
								}
						}
						parseImaginaryUnit();
					}
					break;
				case 28 :
				case 29 :
					{
						parseImaginaryUnit();
						// In the unit-first form the star is required, and a second minus flips
						// the sign again, so MINUS, "i", STAR, MINUS, NUMBER 4 gives 4.
						match(27);
						switch (lookaheadType(1)) {
							case 22 :
								{
									match(22);
								}
								break;
							case 23 :
								{
									match(23);
									sign = -sign;
								}
								break;
							case 24 :
								{
								}
								break;
							default :
								{
									throw new NoViableAltException(lookaheadToken(1));
								}
						}
						nn2 = lookaheadToken(1);
						match(24);
						a = sign * Double.valueOf(nn2.getText()).doubleValue();
					}
					break;
				default :
					{
						throw new NoViableAltException(lookaheadToken(1));
					}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(numberSet);
		}
		return a;
	}

	/**
	 * Stays null, not a Boolean, if neither "true" nor "false" is next.
	 */
	public final Boolean parseBoolean() {
		Boolean n = null;
		try {
			switch (lookaheadType(1)) {
				case 20 :
					{
						match(20);
						n = Boolean.TRUE;
					}
					break;
				case 21 :
					{
						match(21);
						n = Boolean.FALSE;
					}
					break;
				default :
					{
						throw new NoViableAltException(lookaheadToken(1));
					}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(literalSet);
		}
		return n;
	}

	/**
	 * Expects three bracketed rows of three complex numbers inside an outer pair of brackets, and
	 * passes them to Mat row by row, a00 through a22. n stays null unless every bracket and comma
	 * is read.
	 */
	public final Mat parseMatrix() {
		Mat n = null;
		try {
			{
				// The outer bracket; the next match opens the first row.
				match(25);
			}
			{
				match(25);
				Complex a00 = parseComplex();
				match(17);
				Complex a01 = parseComplex();
				match(17);
				Complex a02 = parseComplex();
				match(26);
				match(25);
				Complex a10 = parseComplex();
				match(17);
				Complex a11 = parseComplex();
				match(17);
				Complex a12 = parseComplex();
				match(26);
				match(25);
				Complex a20 = parseComplex();
				match(17);
				Complex a21 = parseComplex();
				match(17);
				Complex a22 = parseComplex();
				// This and the next match close the third row and then the outer bracket.
				match(26);
				match(26);
				n = new Mat(a00, a01, a02, a10, a11, a12, a20, a21, a22);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(literalSet);
		}
		return n;
	}

	/**
	 * Exactly three complex components in brackets, separated by commas; no other length is
	 * accepted.
	 */
	public final Vec parseVector() {
		Vec n = null;
		try {
			{
				match(25);
				Complex a = parseComplex();
				match(17);
				Complex b = parseComplex();
				match(17);
				Complex c = parseComplex();
				match(26);
				n = new Vec(a, b, c);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(vectorSet);
		}
		return n;
	}

	/**
	 * An optionally signed number forms the real part; a following plus or minus starts an
	 * imaginary part, while a comma, closing bracket or closing parenthesis ends the number as
	 * purely real. Example: NUMBER 3, PLUS, NUMBER 2, "i" gives 3 + 2i. The Complex exists before
	 * any token is read, so on error the caller still gets an object holding whatever parts were
	 * set.
	 */
	public final Complex parseComplex() {
		Token nn = null;
		Complex n = null;
		double sign = 1;
		try {
			{
				n = new Complex();
				switch (lookaheadType(1)) {
					case 22 :
						{
							match(22);
						}
						break;
					case 23 :
						{
							match(23);
							sign = -sign;
						}
						break;
					case 24 :
						{
						}
						break;
					default :
						{
							throw new NoViableAltException(lookaheadToken(1));
						}
				}
				nn = lookaheadToken(1);
				match(24);
				n.real = sign * Double.valueOf(nn.getText()).doubleValue();
				switch (lookaheadType(1)) {
					case 17 :
					case 26 :
					case 12 :
						{
						}
						break;
					case 22 :
					case 23 :
						{
							n.imag = parseImaginaryPart();
						}
						break;
					default :
						{
							throw new NoViableAltException(lookaheadToken(1));
						}
				}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(numberSet);
		}
		return n;
	}

	/**
	 * Chooses by the first token: a parenthesis gives a Vector (empty for "()"), a label or "null"
	 * an element or string, "true" or "false" a Boolean, a sign or number a Complex, and a bracket
	 * a Vec or Mat, decided by the second token.
	 */
	public final Object parseValue() {
		Object n = null;
		try {
			switch (lookaheadType(1)) {
				case 11 :
					{
						match(11);
						n = new Vector();
						switch (lookaheadType(1)) {
							case 11 :
							case 18 :
							case 19 :
							case 20 :
							case 21 :
							case 22 :
							case 23 :
							case 24 :
							case 25 :
								{
									n = parseValueList();
								}
								break;
							case 12 :
								{
								}
								break;
							default :
								{
									throw new NoViableAltException(lookaheadToken(1));
								}
						}
						match(12);
					}
					break;
				case 18 :
				case 19 :
					{
						String a = parseString();
						// "null" yields a null string, which stays a null value. A label resolves
						// to the element registered under it and falls back to the label text
						// itself when no such element exists yet, so callees may receive a String.
						if (a != null) {
							n = elementsByName.get(a);
							if (n == null)
								n = a;
						}
					}
					break;
				case 20 :
				case 21 :
					{
						n = parseBoolean();
					}
					break;
				case 22 :
				case 23 :
				case 24 :
					{
						n = parseComplex();
					}
					break;
				default :
					{
						// "[" followed by a sign or number starts a vector, "[[" starts a matrix
						if (lookaheadType(1) == 25 && lookaheadType(2) >= 22 && lookaheadType(2) <= 24) {
							n = parseVector();
							break;
						}
						if (lookaheadType(1) == 25 && lookaheadType(2) == 25) {
							n = parseMatrix();
							break;
						}
						throw new NoViableAltException(lookaheadToken(1));
					}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(literalSet);
		}
		return n;
	}

	/**
	 * Reads the left-hand side of a definition: labels or "null" separated by commas, optionally
	 * followed by one comma and a weight vector. It ends before a closing parenthesis or brace;
	 * which of the two is required is checked by the caller.
	 */
	public final Vector parseLabelList() {
		Vector n = new Vector();
		try {
			{
				n.addElement(parseString());
				// Needs two tokens of lookahead: a comma continues the label loop only when a
				// label or "null" follows it, otherwise the comma must lead into the trailing
				// vector.
				while (((lookaheadType(1) == 17) && (lookaheadType(2) == 18 || lookaheadType(2) == 19))) {
					match(17);
					n.addElement(parseString());
					continue;
				}
				switch (lookaheadType(1)) {
					case 17 :
						{
							match(17);
							n.addElement(parseVector());
						}
						break;
					case 12 :
						{
						}
						break;
					case 6 :
						{
						}
						break;
					default :
						{
							throw new NoViableAltException(lookaheadToken(1));
						}
				}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(valueSet);
		}
		return n;
	}

	/**
	 * A LABEL token keeps its text minus the first and last character, so a six-character token
	 * yields its middle four; the "null" token yields null.
	 */
	public final String parseString() {
		Token nn = null;
		String n = null;
		try {
			switch (lookaheadType(1)) {
				case 18 :
					{
						nn = lookaheadToken(1);
						match(18);
						String str = nn.getText();
						n = str.substring(1, str.length() - 1);
					}
					break;
				case 19 :
					{
						match(19);
					}
					break;
				default :
					{
						throw new NoViableAltException(lookaheadToken(1));
					}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(lineSet);
		}
		return n;
	}

	/**
	 * Comma-separated values in order; each entry is whatever parseValue returned, null included.
	 */
	public final Vector parseValueList() {
		Vector n = new Vector();
		try {
			{
				n.addElement(parseValue());
				while ((lookaheadType(1) == 17)) {
					match(17);
					n.addElement(parseValue());
					continue;
				}
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(blockSet);
		}
		return n;
	}

	/**
	 * Parses name(args); and calls current's public method of that name. Class.getMethod matches
	 * parameter types exactly, so each argument's runtime class must equal the declared type, and
	 * a method declared with a supertype parameter is not found; null arguments are looked up as
	 * PGElement. Lookup and invocation problems are only printed, and the closing semicolon is
	 * still matched.
	 */
	public final void parseOperation() {
		Token nn = null;
		Vector vc = new Vector();
		try {
			{
				nn = lookaheadToken(1);
				match(10);
				match(11);
				switch (lookaheadType(1)) {
					case 11 :
					case 18 :
					case 19 :
					case 20 :
					case 21 :
					case 22 :
					case 23 :
					case 24 :
					case 25 :
						{
							vc = parseValueList();
						}
						break;
					case 12 :
						{
						}
						break;
					default :
						{
							throw new NoViableAltException(lookaheadToken(1));
						}
				}
				match(12);
				/*
				 * Calls the public method of the current object that is named
				 * after the operation, with the parsed values as arguments.
				 */
				String name = nn.getText();
				Class[] classes = new Class[vc.size()];
				Object[] args = new Object[vc.size()];
				for (int i = 0; i < vc.size(); i++) {
					args[i] = vc.elementAt(i);
					if (args[i] != null) {
						classes[i] = vc.elementAt(i).getClass();
					} else {
						// The PGElement class is loaded on the first null argument and cached in
						// pgElementClass for later calls.
						classes[i] = ConstructionParser.pgElementClass != null ? ConstructionParser.pgElementClass : (ConstructionParser.pgElementClass = ConstructionParser.loadClass(
							"de.telnetec.geometry.PGElement"
						));
					}
				}
				Method m = null;
				// With no current object m stays null and the invocation below is skipped.
				try {
					if (current != null)
						m = current.getClass().getMethod(name, classes);
				} catch (NoSuchMethodException e) {
					System.err.println(new StringBuffer().append("Unknown operation: ").append(name).append("(").append(classes).append(")").toString());
					for (int i = 0; i < classes.length; i++)
						System.err.println(classes[i]);
				} catch (SecurityException e) {
					System.err.println(new StringBuffer().append("Security restriction on: ").append(name).append("(").append(classes).
						append(")").
							toString());
				}
				try {
					if (m != null)
						m.invoke(current, args);
				} catch (InvocationTargetException e) {
					System.err.println(new StringBuffer().append("While invoking ").append(name).append("(").append(classes).append("):").
						toString());
					// The exception thrown inside the called method is printed, not rethrown, and
					// parsing continues.
					System.err.println(e.getTargetException());
				} catch (IllegalAccessException e) {
					System.err.println(new StringBuffer().append("While invoking ").append(name).append("(").append(classes).append("):").
						toString());
					System.err.println(e);
				}
				match(13);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(arraySet);
		}
	}

	/**
	 * The solution is created and made current before its block is parsed, so each operation
	 * inside is applied to it; it is returned even if the block failed.
	 */
	public final ExerciseHint parseSolution() {
		ExerciseHint n = new ExerciseHint(document, true, this.solutionCounter++);
		current = n;
		try {
			{
				match(9);
				match(5);
				while ((lookaheadType(1) == 10)) {
					parseOperation();
					continue;
				}
				match(6);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(exprSet);
		}
		return n;
	}

	/**
	 * Same as parseSolution but created with false and numbered by hintCounter.
	 */
	public final ExerciseHint parseHint() {
		ExerciseHint n = new ExerciseHint(document, false, this.hintCounter++);
		current = n;
		try {
			{
				match(8);
				match(5);
				while ((lookaheadType(1) == 10)) {
					parseOperation();
					continue;
				}
				match(6);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(exprSet);
		}
		return n;
	}

	/**
	 * A new Exercise is made current so the operations in the input block are applied to it.
	 */
	public final Exercise parseInput() {
		Exercise n = new Exercise(document);
		current = n;
		try {
			{
				match(7);
				match(5);
				while ((lookaheadType(1) == 10)) {
					parseOperation();
					continue;
				}
				match(6);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(exprSet);
		}
		return n;
	}

	/**
	 * Parses "exercise" { input block, then any number of hint and solution blocks in any order }.
	 * The exercise must become document.toolbox before the loop because hints and solutions are
	 * appended to its lists.
	 */
	public final void parseExercise() {
		Exercise ex = null;
		ExerciseHint h = null;
		try {
			{
				match(4);
				match(5);
				ex = parseInput();
				document.toolbox = ex;
				while (true) {
					switch (lookaheadType(1)) {
						case 8 :
							{
								h = parseHint();
								document.toolbox.hints.addElement(h);
							}
							continue;
						case 9 :
							{
								h = parseSolution();
								document.toolbox.solutions.addElement(h);
							}
							continue;
						default :
							{
								break;
							}
					}
					break;
				}
				match(6);
			}
		}
		 catch (ParseException ex2) {
			reportError(ex2);
			consumeToken();
			recover(stmtSet);
		}
	}

	/**
	 * Parses labels in braces or parentheses, DEFINE, an algorithm name with its argument list,
	 * and a semicolon. Braces lead to setLabelsSorted with the optional weight, parentheses to
	 * setLabels. The name is looked up in de.telnetec.algorithms, and newInstance needs an
	 * accessible no-argument constructor; any lookup failure is printed and the statement creates
	 * nothing.
	 */
	public final void parseAlgorithm() {
		Token nn = null;
		Vector lhs;
		Vector vc = new Vector();
		Algorithm algorithm = null;
		Vec weight = null;
		boolean sorted = false;
		try {
			{
				switch (lookaheadType(1)) {
					case 5 :
						{
							match(5);
							lhs = parseLabelList();
							match(6);
							sorted = true;
						}
						break;
					case 11 :
						{
							match(11);
							lhs = parseLabelList();
							match(12);
						}
						break;
					default :
						{
							throw new NoViableAltException(lookaheadToken(1));
						}
				}
				match(16);
				nn = lookaheadToken(1);
				match(10);
				match(11);
				switch (lookaheadType(1)) {
					case 11 :
					case 18 :
					case 19 :
					case 20 :
					case 21 :
					case 22 :
					case 23 :
					case 24 :
					case 25 :
						{
							vc = parseValueList();
						}
						break;
					case 12 :
						{
						}
						break;
					default :
						{
							throw new NoViableAltException(lookaheadToken(1));
						}
				}
				// a trailing vector in the label list is the weight, not a label
				int dim = lhs.size();
				// Example: labels A, B and a vector give size 3; the vector becomes the weight and
				// dim drops to 2, so only two outputs are registered below.
				if (lhs.elementAt(dim - 1) instanceof Vec) {
					weight = (Vec)lhs.elementAt(--dim);
				}
				algorithm = null;
				try {
					algorithm = (Algorithm)Class.forName("de.telnetec.algorithms." + nn.getText()).newInstance();
				} catch (ClassNotFoundException e) {
					System.err.println("unknown algorithm:" + nn.getText());
				} catch (IllegalAccessException e) {
					System.err.println("illegal access:" + nn.getText());
				} catch (InstantiationException e) {
					System.err.println("instantiation exception:" + nn.getText());
				} catch (ClassCastException e) {
					System.err.println("wrong class (not an algorithm):" + nn.getText());
				}
				if (algorithm != null) {
					algorithm.geometry = geometry;
					// A Text algorithm skips addInputs entirely; any other one is set up only if
					// addInputs accepts the arguments, and is otherwise dropped with no outputs.
					if ((algorithm instanceof Text || (algorithm.addInputs(vc)))) {
						algorithm.initialize();
						algorithm.setContext(document.construction);
						algorithm.createOutputs();
						algorithm.attach();
						algorithm.update();
						if (sorted) {
							// Labels are set only after the outputs were created, and the loop
							// below reads those labels, so this order must hold.
							algorithm.setLabelsSorted(lhs, weight);
						} else {
							algorithm.setLabels(lhs);
						}
						PGElement[] outputs = algorithm.getOutputs();
						// Registers the first dim outputs whose label is not null; an output
						// labelled "null" is neither named nor attached. A reused label replaces
						// the earlier Hashtable entry. getOutputs must have at least dim entries.
						for (int i = 0; i < dim; i++) {
							String l = outputs[i].label;
							if (l != null) {
								elementsByName.put(l, outputs[i]);
								document.attachElement(outputs[i]);
							}
						}
					}
				}
				match(12);
				match(13);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(elemSet);
		}
	}

	/**
	 * Parses "Geometry" DEFINE name;. Three names map to the shared constants; any other is
	 * instantiated from de.telnetec.geometry. If that fails, the previous geometry is kept and
	 * still passed to geometryLayer.
	 */
	public final void parseGeometry() {
		Token nn = null;
		try {
			{
				match(15);
				match(16);
				nn = lookaheadToken(1);
				match(10);
				final String name = nn.getText();
				if (name.equals("Euclidean")) {
					geometry = Geometry.EUCLIDEAN;
				} else if (name.equals("Elliptic")) {
					geometry = Geometry.ELLIPTIC;
				} else if (name.equals("Hyperbolic")) {
					geometry = Geometry.HYPERBOLIC;
				} else {
					try {
						geometry = (Geometry)Class.forName("de.telnetec.geometry." + nn.getText()).newInstance();
					} catch (ClassNotFoundException e) {
						System.err.println("unknown element type:" + nn.getText());
					} catch (IllegalAccessException e) {
						System.err.println("illegal access:" + nn.getText());
					} catch (InstantiationException e) {
						System.err.println("instantiation exception:" + nn.getText());
					} catch (ClassCastException e) {
						System.err.println("wrong class (not a geometry):" + nn.getText());
					}
				}
				document.geometryLayer.setValue(geometry);
				match(13);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(elemSet);
		}
	}

	/**
	 * Parses label.operation(args); by making the labelled element current and letting
	 * parseOperation call the method on it.
	 */
	public final void parseElementOperation() {
		String label = null;
		try {
			{
				label = parseString();
				match(14);
				current = elementsByName.get(label);
				if (current == null) {
					System.err.println("Never heard of " + label + " in " + elementsByName);
				}
				parseOperation();
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(elemSet);
		}
	}

	/**
	 * Statements are dispatched on their first token: an opening brace or parenthesis starts a
	 * definition, "Geometry" a geometry switch, and a label or "null" an element operation;
	 * anything else ends the loop.
	 */
	public final void parseProgram() {
		try {
			{
				while (true) {
					switch (lookaheadType(1)) {
						case 5 :
						case 11 :
							{
								parseAlgorithm();
							}
							continue;
						case 15 :
							{
								parseGeometry();
							}
							continue;
						case 18 :
						case 19 :
							{
								parseElementOperation();
							}
							continue;
						default :
							{
								break;
							}
					}
					break;
				}
				// an optional exercise block may close the file
				switch (lookaheadType(1)) {
					case 1 :
						{
						}
						break;
					case 4 :
						{
							parseExercise();
						}
						break;
					// Any other token throws here, so the refresh below is skipped.
					default :
						{
							throw new NoViableAltException(lookaheadToken(1));
						}
				}
				// Every element is updated from the last one added back to the first; then
				// selection, highlight and moving state are cleared and the construction is
				// recalculated.
				for (int i = document.construction.elements.size() - 1; i > -1; i--) {
					PGElement pe = (PGElement)document.construction.elements.elementAt(i);
					document.construction.updateElement(pe);
				}
				document.construction.setSelected(null);
				document.construction.setHighlighted(null);
				document.construction.recalculate();
				document.construction.setMoving(null);
			}
		}
		 catch (ParseException ex) {
			reportError(ex);
			consumeToken();
			recover(stmtSet);
		}
	}

	/**
	 * The only constructor that creates elementsByName and sets errorNames; the two-argument
	 * constructor alone leaves both null.
	 */
	public ConstructionParser(Lexer lexer, int k, int ignored) {
		this(lexer, k);
		elementsByName = new Hashtable();
		errorNames = tokenNames;
	}

	/**
	 * i counts from 1, which is the next unconsumed token.
	 */
	public final Token lookaheadToken(int i) {
		return tokenStream.peek(i);
	}

	public final int lookaheadType(int i) {
		return tokenStream.peekKind(i);
	}

	public final void consumeToken() {
		tokenStream.deferSkip();
	}

	public ConstructionParser() {
		new ParserBase();
	}

	/**
	 * Wraps the lexer in a TokenLookahead, through which every lookahead and consume call goes.
	 */
	public ConstructionParser(Lexer lexer, int k) {
		this();
		setTokenBuffer(new TokenLookahead(lexer));
	}

	public final void setTokenBuffer(TokenLookahead t) {
		this.tokenStream = t;
	}

	public final void reportError(ParseException ex) {
		System.err.println("Error: " + ex);
	}

	/**
	 * Consumes the next token only if its type equals type; otherwise throws, leaving the token in
	 * place for the caller's recovery.
	 */
	public final void match(int type) throws MismatchedTokenException {
		if (lookaheadType(1) != type) {
			throw new MismatchedTokenException(errorNames, lookaheadToken(1), type, false);
		}
		consumeToken();
	}

	/**
	 * Consume tokens until one matches the given token set or the end of
	 * input is reached.
	 * 
	 * @param set
	 *            The set.
	 */
	public final void recover(BitArray set) {
		while (true) {
			// End of input, token type 1, always stops the skipping, so recovery cannot run past
			// the stream.
			if (lookaheadType(1) == 1 || set.getBit(lookaheadType(1)))
				break;
			consumeToken();
		}
	}

	// Token sets for error recovery; bit n stands for token type n.
	public static final long[] stmtSetBits =
		{ 2L, 0L, };

	/**
	 * Recovery set for parseProgram and parseExercise.
	 */
	public static final BitArray stmtSet = new BitArray(stmtSetBits);

	public static final long[] elemSetBits =
		{ 821298L, 0L, };

	/**
	 * Shared by parseAlgorithm, parseGeometry and parseElementOperation.
	 */
	public static final BitArray elemSet = new BitArray(elemSetBits);

	public static final long[] exprSetBits =
		{ 832L, 0L, };

	/**
	 * Shared by parseInput, parseHint and parseSolution.
	 */
	public static final BitArray exprSet = new BitArray(exprSetBits);

	public static final long[] arraySetBits =
		{ 822386L, 0L, };

	/**
	 * Used by parseOperation.
	 */
	public static final BitArray arraySet = new BitArray(arraySetBits);

	public static final long[] blockSetBits =
		{ 4096L, 0L, };

	/**
	 * Used by parseValueList.
	 */
	public static final BitArray blockSet = new BitArray(blockSetBits);

	public static final long[] lineSetBits =
		{ 151616L, 0L, };

	/**
	 * Used by parseString.
	 */
	public static final BitArray lineSet = new BitArray(lineSetBits);

	public static final long[] valueSetBits =
		{ 4160L, 0L, };

	/**
	 * Used by parseLabelList.
	 */
	public static final BitArray valueSet = new BitArray(valueSetBits);

	public static final long[] literalSetBits =
		{ 135168L, 0L, };

	/**
	 * Shared by parseValue, parseBoolean and parseMatrix.
	 */
	public static final BitArray literalSet = new BitArray(literalSetBits);

	public static final long[] numberSetBits =
		{ 67244032L, 0L, };

	/**
	 * Shared by parseComplex and parseImaginaryPart.
	 */
	public static final BitArray numberSet = new BitArray(numberSetBits);

	public static final long[] vectorSetBits =
		{ 135232L, 0L, };

	/**
	 * Used by parseVector.
	 */
	public static final BitArray vectorSet = new BitArray(vectorSetBits);

	public static final long[] unitSetBits =
		{ 201461760L, 0L, };

	/**
	 * Used by parseImaginaryUnit.
	 */
	public static final BitArray unitSet = new BitArray(unitSetBits);

	/**
	 * Filled on the first null argument in parseOperation and reused after that.
	 */
	public static Class pgElementClass;
}
