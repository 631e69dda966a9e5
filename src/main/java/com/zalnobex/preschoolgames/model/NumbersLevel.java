/*
 * Holds one game level, either a counting range built by the five-argument get or an arithmetic
 * problem built by the three-argument get. getMathProblem draws two operands in [startNumber,
 * endNumber], orders them larger first, computes the answer and stores both display strings.
 * getRandomAnswer makes wrong options that differ in display from the right answer. The static rnd
 * is created only by the five-argument get, so that must run before any operand is drawn.
 */
package com.zalnobex.preschoolgames.model;

import java.text.DecimalFormat;
import java.util.Random;

public class NumbersLevel {

    public int startNumber;
    public int endNumber;
    public int increment;
    public int counter;
    public int displayNum;
    public boolean shuffle;

    public float leftOperand;
    public float rightOperand;
    public String op;
    static Random rnd;
    public float answer;
    public String answerDisplay;
    public String problemDisplay;

    /**
     * The "##" pattern prints no decimal places, so 7.0 shows as "7".
     */
    static DecimalFormat df =  new DecimalFormat("##");

    public static NumbersLevel get(int start, int end, int increment, int displayNumber, boolean shuffle){
        NumbersLevel numLevel = new NumbersLevel();
        numLevel.startNumber = start;
        numLevel.endNumber = end;
        numLevel.increment = increment;
        numLevel.counter = start;
        numLevel.displayNum = displayNumber;
        numLevel.shuffle = shuffle;

        rnd = new Random();
        return numLevel;
    }

    public static NumbersLevel get(int start, int end, String op){
        NumbersLevel mathProblem = new NumbersLevel();
        mathProblem.startNumber = start;
        mathProblem.endNumber = end;
        mathProblem.op = op;
        return mathProblem;
    }

    public String getMathProblem() {
        rightOperand =  randomOperand(startNumber, endNumber);
        leftOperand = randomOperand(startNumber, endNumber);

        //TODO:change to solve for division
        if( op == "/"){
            // Division redraws both operands until the left divides evenly by the right. With
            // range 1..10, 3 and 6 give 3 % 6 = 3 and are redrawn; 8 and 4 pass.
            while( leftOperand % rightOperand != 0){
                rightOperand =  randomOperand(startNumber, endNumber);
                leftOperand = randomOperand(startNumber, endNumber);
            }
        }

        // Larger operand first, so "8/4= .." is shown and subtraction stays non-negative.
        if( leftOperand < rightOperand) {
            float temp = leftOperand;
            leftOperand = rightOperand;
            rightOperand = temp;
        }

        answer = calculate(leftOperand, rightOperand, op);
        answerDisplay = df.format(answer);
        problemDisplay = df.format(leftOperand) + op + df.format(rightOperand) + "= ..";
    return problemDisplay;

    }

    //this can go in a loop forever.. fix
    public static String getRandomAnswer(int start, int end, String op, String rightAnswer){
        // Compared by display string, so two values that round to the same whole number count as
        // equal.
        float answer = calculate(randomOperand(start, end), randomOperand(start, end), op);
        while( df.format(answer).equals(rightAnswer)){
            answer = calculate(randomOperand(start, end), randomOperand(start, end), op);
        }
        return df.format(answer);
    }

    private static float randomOperand(int start, int end){
        return randomOperand(start, end, false);
    }

    private static float randomOperand(int start, int end, boolean even){
        float result;
        // Both ends are inclusive: start 1 and end 10 give nextInt(10) + 1, in 1..10; the even
        // form lowers odd results by one, so 7 becomes 6.
        int ans = rnd.nextInt(end - start + 1) + start;
        if(!even)
            result = ans;
        else {
            if ((ans & 1) == 1) ans--;
            result = ans;
        }
      return result;
    }

    /**
     * Ops "+", "-", "x" and "/" are handled; any other op yields 0. Subtraction swaps operands so
     * the result is never negative, and division is floating point.
     */
    private static float calculate(float leftOp, float rightOp, String op){
        float result = 0f;

        if( op == "+"){
            result = leftOp + rightOp;
        }
        else if( op == "-"){
            if( leftOp < rightOp) {
                float temp = leftOp;
                leftOp = rightOp;
                rightOp = temp;
            }
            result = leftOp - rightOp;
        }
       else if( op == "x"){
            result = leftOp * rightOp;
        }
       else if( op == "/"){
          result = leftOp / rightOp;
        }

        return result;
    }
}
