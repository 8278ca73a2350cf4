/*
 * Checks that MaxValueInputFilter lets an EditText hold only digit strings whose value stays at or
 * below the maximum, whether text is appended, inserted at the front or set whole.
 */
package com.valtelin.vpn.ui.wholesale

import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaxValueInputFilterTest {

    private fun quantityField(max: Int) = EditText(RuntimeEnvironment.getApplication()).apply {
        filters = arrayOf(MaxValueInputFilter(max))
    }

    @Test
    fun keepsDigitsUpToTheMaximumAndRefusesTheRest() {
        val field = quantityField(100)
        field.append("5")
        field.append("0")
        assertEquals("50", field.text.toString())
        field.append("5") // 505 > 100
        assertEquals("50", field.text.toString())
        field.append("x")
        assertEquals("50", field.text.toString())
        // The whole resulting number is what counts: "1" alone is allowed, but inserted in front
        // it makes 150.
        field.text.insert(0, "1") // 150 > 100
        assertEquals("50", field.text.toString())
        // setText also passes the filter, and exactly the maximum is kept.
        field.setText("100")
        assertEquals("100", field.text.toString())
    }
}
