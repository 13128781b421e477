package com.gardetec.social.game;

/**
 * Stand-in for the leaderboard service's player (the sign-in service is not rebuilt).
 */
public class GamePlayer {
	public String id;
	public String iconUri;
	public String score;
	private final String nickName;

	public GamePlayer(String id, String nickName) {
		this.id = id;
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}
}
