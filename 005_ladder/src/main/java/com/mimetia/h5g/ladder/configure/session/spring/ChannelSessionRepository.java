package com.mimetia.h5g.ladder.configure.session.spring;

import com.mimetia.h5g.auth.ChannelConstant;

import org.springframework.session.Session;

public interface ChannelSessionRepository<S extends Session> {

    /**
     * Creates a new {@link Session} that is capable of being persisted by this
     * {@link ChannelSessionRepository}.
     *
     * @return a new {@link Session} that is capable of being persisted by this
     *         {@link ChannelSessionRepository}
     */
    S createSession(ChannelConstant channel);

    /**
     * Ensures the {@link Session} created by
     * {@link ChannelSessionRepository#createSession(ChannelConstant)} is saved.
     *
     * @param session the {@link Session} to save
     */
    void save(S session, ChannelConstant channel);

    /**
     * Gets the {@link Session} by the {@link Session#getId()} or null if no
     * {@link Session} is found.
     *
     * @param id the {@link Session#getId()} to lookup
     * @return the {@link Session} by the {@link Session#getId()} or null if no
     *         {@link Session} is found.
     */
    S findById(String id, ChannelConstant channel);

    /**
     * Deletes the {@link Session} with the given {@link Session#getId()} or does
     * nothing if the {@link Session} is not found.
     *
     * @param id the {@link Session#getId()} to delete
     */
    void deleteById(String id, ChannelConstant channel);
}
