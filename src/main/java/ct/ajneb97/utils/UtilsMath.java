/*
 * Provides random integers, a quadratic used for parabolic heights, and a small recursive-descent
 * evaluator for arithmetic strings.
 */
package ct.ajneb97.utils;

import java.util.Random;

public class UtilsMath {

    // Both ends included
    public static int getRandomNumber(int min, int max){
        // nextInt(max-min+1) returns 0 to max-min, so (3,5) gives 3, 4 or 5. If max is below min,
        // the bound is not positive and nextInt throws IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    // f(x) = ax2 + bx + c
    public static double calculateParabolicAltitude(double a, double b, double c, double x){
        // With a=-1, b=4 and c=0, the height at x=2 is -4 + 8 + 0 = 4.
        return a*x*x + b*x + c;
    }

    /**
     * Evaluates numbers with + - * /, parentheses and unary minus, e.g. "(20-(-2*3))/25".
     */
    public static double eval(final String str){
        // Each method handles one level of precedence: parseExpression does + and -, parseTerm
        // does * and /, and parseFactor does signs, parentheses and numbers. The example evaluates
        // to 20-(-6) = 26, then 26/25 = 1.04.
        return new Object(){
            // pos is the index of ch, and ch becomes -1 once pos passes the end of the string.
            int pos = -1, ch;

            void nextChar(){
                ch = (++pos < str.length()) ? str.charAt(pos) : -1;
            }

            boolean eat(int charToEat){
                while(ch == ' ') nextChar();
                // eat skips spaces before comparing, so spaces around operators and at the end are
                // accepted.
                if(ch == charToEat){
                    nextChar();
                    return true;
                }
                return false;
            }

            double parse(){
                nextChar();
                double x = parseExpression();
                // Any text left unparsed, such as "2)" or "1 2", throws instead of being ignored.
                if(pos < str.length()) throw new RuntimeException("Unexpected: " + (char) ch);
                return x;
            }

            double parseExpression(){
                double x = parseTerm();
                for(;;){
                    if(eat('+')) x += parseTerm();
                    else if(eat('-')) x -= parseTerm();
                    else return x;
                }
            }

            // Division works on doubles, so dividing by zero gives infinity or NaN rather than an
            // exception.
            double parseTerm(){
                double x = parseFactor();
                for(;;){
                    if(eat('*')) x *= parseFactor();
                    else if(eat('/')) x /= parseFactor();
                    else return x;
                }
            }

            double parseFactor(){
                if(eat('+')) return parseFactor();
                // Unary minus binds tighter than * and /, so "-2*3" is read as (-2)*3.
                if(eat('-')) return -parseFactor();
                if(eat('(')){
                    double x = parseExpression();
                    if(!eat(')')) throw new RuntimeException("Missing ')'");
                    return x;
                }
                int startPos = this.pos;
                while((ch >= '0' && ch <= '9') || ch == '.') nextChar();
                // If no digits were read, the input was empty or had a letter or a lone operator
                // here, and the method throws. Exponents are not read, so "1e3" fails at the e.
                if(startPos == this.pos) throw new RuntimeException("Unexpected: " + (char) ch);
                return Double.parseDouble(str.substring(startPos, this.pos));
            }
        }.parse();
    }
}
