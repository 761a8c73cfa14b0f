// Stand-in for Google Play Games (not rebuilt here): sign-out, and leaderboards kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Games {
	public static final Object API = "Games.API";
	public static final Object SCOPE_GAMES = "games";

	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}

	public static class Leaderboards {
		static final Map<String, List<Long>> boards = new HashMap<String, List<Long>>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!boards.containsKey(leaderboardId)) boards.put(leaderboardId, new ArrayList<Long>());
			boards.get(leaderboardId).add(score);
		}

		// The intent that shows a leaderboard, with the scores posted to it.
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			List<Long> scores = boards.containsKey(leaderboardId) ? boards.get(leaderboardId) : new ArrayList<Long>();
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
					.putExtra("leaderboard", leaderboardId)
					.putExtra("scores", scores.toString());
		}
	}
}
