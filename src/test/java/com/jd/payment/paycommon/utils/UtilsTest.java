/*
 * Checks the Result builders in ResultUtils and the field validators in ValidCheckUtils by
 * example. Most asserts pair an input that must pass with one that must fail. The last test
 * captures System.out to check what ValidCheckUtils.main prints.
 */
package com.jd.payment.paycommon.utils;

import static com.jd.payment.paycommon.utils.ValidCheckUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jd.payment.paycommon.base.Result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void resultsAreBuiltAndHandedBack() {
        Result success = ResultUtils.getSuccessResult();
        assertEquals("100000", success.getCode());
        assertEquals("", success.getInfo());
        assertTrue(success.isSuccess());

        // The failed result is parsed from the JSON as given: success stays true here because the
        // JSON says so.
        Result failed = ResultUtils.getFailedResult("{\"code\":\"200001\",\"info\":\"余额不足\",\"success\":true}");
        assertEquals("200001", failed.getCode());
        assertEquals("余额不足", failed.getInfo());
        assertTrue(failed.isSuccess());

        // A Result that already failed comes back as the same object; a successful one is replaced
        // by a new, empty Result whose success is false.
        assertSame(failed, ResultUtils.getFailedResult(failed));
        Result other = ResultUtils.getFailedResult(success);
        assertNotSame(success, other);
        assertNull(other.getCode());
        assertFalse(other.isSuccess());
    }

    @Test
    public void paymentFieldsAreChecked() {
        assertTrue(pinCheck("user_01"));
        assertFalse(pinCheck(""));
        // The five-char string passes a 2..2 length check, so the spaces around it are not
        // counted.
        assertTrue(lengthCheck("  ab ", 2, 2));
        assertTrue(specialCheck("a@b"));
        assertFalse(specialCheck("a$b"));

        // A null name is accepted, not rejected.
        assertTrue(nameCheck(null));
        assertTrue(nameCheck("张三"));
        assertFalse(nameCheck("张三#"));
        assertFalse(nameCheck("1234567890123456789012345678901"));

        // An empty ID number passes; only malformed non-empty ones fail.
        assertTrue(holderIdCheck(""));
        assertTrue(holderIdCheck("110101199001011234"));
        assertFalse(holderIdCheck("1234"));
        assertFalse(holderIdCheck("11010-11990"));
        // The String and Integer overloads agree: 19 passes, while 20, 100 and a null Integer
        // fail.
        assertTrue(holderIdTypeCheck("05"));
        assertFalse(holderIdTypeCheck("20"));
        assertFalse(holderIdTypeCheck("100"));
        assertTrue(holderIdTypeCheck(19));
        assertFalse(holderIdTypeCheck(20));
        assertFalse(holderIdTypeCheck((Integer) null));

        assertTrue(cardNoCheck("6222021234"));
        assertFalse(cardNoCheck("62220a1234"));
        // The overloads differ here: Integer 2 passes but "2" fails, and "99999999999", beyond int
        // range, also fails.
        assertTrue(cardTypeCheck(Integer.valueOf(2)));
        assertFalse(cardTypeCheck((Integer) null));
        assertTrue(cardTypeCheck("0"));
        assertFalse(cardTypeCheck("2"));
        assertFalse(cardTypeCheck("99999999999"));

        assertTrue(phoneCheck("13800000000"));
        assertFalse(phoneCheck("1380000000a"));
        assertTrue(validDateCheck("1225"));
        assertFalse(validDateCheck("12256"));
        assertTrue(CVV2Check("1234"));
        assertFalse(CVV2Check("12"));
        assertTrue(bankNoCheck("ICBC01"));
        assertFalse(bankNoCheck("ICBC-01"));
    }

    @Test
    public void validCheckMainPrintsEachCheck() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            ValidCheckUtils.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String printed = out.toString();
        // Each check prints as name:result; the output must start with pinCheck and end with
        // bankNoCheck.
        assertTrue(printed, printed.startsWith("pinCheck:true") && printed.contains("cardTypeCheck:true")
                && printed.trim().endsWith("bankNoCheck:true"));
    }
}
