/*
 * Checks that the math problems from NumbersLevel follow the same rules for all four operators
 * over 300 draws each. The larger operand is on the left, and the answer is a whole number that
 * matches the operator. The displays read as "left op right= .." and the answer text. A wrong
 * answer from getRandomAnswer never matches the right answer's text.
 */
package com.zalnobex.preschoolgames.model;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class NumbersLevelTest {
	@BeforeClass
	public static void countingLevelSetsTheRandom() {
		// This runs before any math level is made, in the same order PreschoolGames.create keeps
		// by building the numbers screens first.
		NumbersLevel.get(0, 10, 1, 2, true);
	}

	@Test
	public void eachOperatorGivesItsAnswerWithTheLargerOperandOnTheLeft() {
		for (String op : new String[] { "+", "-", "x", "/" }) {
			NumbersLevel level = NumbersLevel.get(1, 20, op);
			for (int i = 0; i < 300; i++) {
				level.getMathProblem();
				float left = level.leftOperand, right = level.rightOperand;
				assertTrue(left >= right);
				float answer = op.equals("+") ? left + right : op.equals("-") ? left - right : op.equals("x") ? left * right : left / right;
				assertEquals(answer, level.answer, 0f);
				assertEquals((int) left + op + (int) right + "= ..", level.problemDisplay);
				assertEquals(String.valueOf((int) answer), level.answerDisplay);
				// For "/" the draws must divide evenly, as in 12 / 4 = 3, or the floor check
				// fails.
				assertEquals(answer, Math.floor(answer), 0f);
			}
		}
	}

	@Test
	public void wrongAnswersDifferFromTheRightOne() {
		for (String op : new String[] { "+", "-", "x", "/" }) {
			NumbersLevel level = NumbersLevel.get(0, 5, op);
			for (int i = 0; i < 300; i++) {
				level.getMathProblem();
				assertNotEquals(level.answerDisplay, NumbersLevel.getRandomAnswer(0, 5, op, level.answerDisplay));
			}
		}
	}
}
