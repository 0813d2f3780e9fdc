// Stand-in for the shadowsocks VPN core (profile database): profiles are kept in memory, by id.
package com.github.shadowsocks.database

import java.util.concurrent.ConcurrentHashMap

object PrivateDatabase {
    val profileDao = ProfileDao()

    class ProfileDao {
        private val profiles = ConcurrentHashMap<Long, Profile>()

        /** Stores the profile under its id, replacing any profile with that id; returns the id. */
        fun createOrUpdate(profile: Profile): Long {
            profiles[profile.id] = profile
            return profile.id
        }

        fun get(id: Long): Profile? = profiles[id]
    }
}
