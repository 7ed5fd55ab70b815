// Stand-in for the UC game SDK (sign-in and billing service, not served here): the game's identity
// handed to initSdk as "gameParams".
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;
    private UCOrientation orientation;

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "ParamInfo{cpId=" + cpId + ", gameId=" + gameId + ", serverId=" + serverId
                + ", orientation=" + orientation + "}";
    }
}
