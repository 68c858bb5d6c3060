/*
 * Checks that JumpLinkService returns configured jump links by id and null for an unknown id.
 */
package com.mimetia.h5g.jmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.jmp.aggr.JumpLink;
import com.mimetia.h5g.jmp.service.JumpLinkService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class JmpJobsTest extends GameletTestBase {

    @Autowired
    private JumpLinkService service;

    @Test
    void looksUpConfiguredJumpLinks() {
        // Link 1 holds the shop text and the "shop|1" parameter. Link 2 carries jump button 2, and
        // id 99 has no entry.
        JumpLink shop = service.queryJumpLink(1);
        assertEquals("Go to shop", shop.getText());
        assertEquals("shop|1", shop.getParam());
        assertEquals(2, service.queryJumpLink(2).getJumpButton());
        assertNull(service.queryJumpLink(99));
    }
}
