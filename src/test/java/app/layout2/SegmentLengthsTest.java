package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SegmentLengthsTest
{
    @Test
    void zeroAcceptedNegativeRejectedLeavingTheLengths()
    {
        final SegmentLengths lengths = new SegmentLengths();
        lengths.setFirstSegmentLength(0);
        lengths.setLastSegmentLength(25);
        assertThrows(IllegalArgumentException.class, () -> lengths.setFirstSegmentLength(-1));
        assertThrows(IllegalArgumentException.class, () -> lengths.setLastSegmentLength(-0.5));
        assertThrows(IllegalArgumentException.class, () -> lengths.setStartOffset(-2));
        assertEquals(0, lengths.getFirstSegmentLength());
        assertEquals(25, lengths.getLastSegmentLength());
    }
}
