/*
 * Collection of PlayerRooms aggregates, keyed by the string player id each one carries.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.dml.rooms.PlayerRooms;
import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;

public class PlayerRoomsRepository extends EntityCollectionRepository<PlayerRooms, String> {

	@Override
	protected String getId(PlayerRooms aggregate) {
		return aggregate.getPlayerId();
	}
	
}
