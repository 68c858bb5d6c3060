/*
 * Looks up a jump link by id through the in-memory repository, returning null when that id was
 * never stored.
 */
package com.mimetia.h5g.jmp.service;

import com.mimetia.h5g.jmp.aggr.JumpLink;
import com.mimetia.h5g.jmp.repo.JumpLinkRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JumpLinkService {
    @Autowired
    private JumpLinkRepository jumpLinkRepository;

    public JumpLink queryJumpLink(int id) {
        return jumpLinkRepository.get(id);
    }

}
