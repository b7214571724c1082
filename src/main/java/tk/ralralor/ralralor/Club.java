package tk.ralralor.ralralor;

/**
 * Club objects.
 */

public class Club {
    private int clubId; //Id
    /**
     * 1 means the club is in the user's list and 0 means it is not; DBHelper queries on exactly
     * these two values.
     */
    private int mine; // Whether it is subscribed to or not
    private String name; // The name of the club

    /**
     *
     * @param clubId - Id
     * @param name - The name of the club
     * @param mine - Whether it is subscribed to or not
     */

    public Club(int clubId, String name, int mine) {
        setClubId(clubId);
        setName(name);
        setMine(mine);

    }


    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClubId() {
        return clubId;
    }

    public int getMine() {
        return mine;
    }

    public String getName () {
        return name;
    }
}
