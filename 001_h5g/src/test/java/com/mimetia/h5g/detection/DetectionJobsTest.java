/*
 * Checks that the detection probe answers 1 to a request sent without a token.
 */
package com.mimetia.h5g.detection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mimetia.h5g.GameletTestBase;
import org.junit.jupiter.api.Test;

class DetectionJobsTest extends GameletTestBase {

    @Test
    void answersTheProbeWithoutAuth() throws Exception {
        assertEquals(1, call("/detection", null).asInt());
    }
}
