/*
 * Static lookup tables read by index. Each row of the four three-level tables holds seven entries,
 * and each entry is an int array of one or two values; new int[1] is a one-element array holding
 * 0. scoreBase, lockDelay and holdTable have four rows, speedTable has two rows of nine, and
 * linesTable has two values.
 */
package unnamed;

public class LevelTables {

    public static final int[][][] shapeTable = {
        {{5}, {3}, {1}, new int[1], {2},  {4}, {6} },
        {{6}, {4}, {2}, new int[1], {1},  {3}, {5} },
        {new int[1], {1}, {2},  {3}, {4},  {5}, {6} },
        {new int[1], {2}, {1},  {4}, {3},  {6}, {5} },
        {{5,3}, {4,6}, {3,1}, {2,4}, new int[1], {1},  {2}}
    };

    /**
     * In the last row, the third and fifth entries hold two values each, and the fifth is the only
     * entry that starts with an explicit 0.
     */
    public static final int[][][] rotationTable = {
        {{5}, {3}, {1}, new int[1], {2},  {4},   {6}    }, 
        {{6}, {4}, {2}, new int[1], {1},  {3},   {5}    }, 
        {{1}, new int[1], {2}, new int[1], {1}, new int[1],  {2} },  
        {{2}, new int[1], {1}, new int[1], {1}, new int[1],  {2} },  
        {{6}, {4}, {2}, {5}, {3},  {1}, new int[1]   }, 
        {{5}, {3}, {1}, {6}, {4},  {2}, new int[1]   },  
        {{5}, {2},  {2, 6}, {1}, {0, 3},  {4}, new int[1]  },  
    };

    public static final int[][][] wallKicks = {
        {{5}, {3}, {1}, new int[1],{2},  {4}, {6} },
        {new int[1], {1}, {2},  {3}, {4}, {5}, {6}}
    };

    public static final int[][][] spawnTable = {
        {{5}, {3}, {1}, new int[1], {2}, {4}, {6} },
        {{6}, {4}, {2}, new int[1], {1}, {3}, {5} },
        {new int[1], {1}, {2},  {3}, {4},  {5}, {6} },
        {new int[1], {2},  {1}, {4}, {3},  {6}, {5} },
        {{5}, {2}, {6}, {1}, {3}, {4}, new int[1]}
    };

    public static final int[] scoreBase = {2400, 2300, 2200, 2200};
    public static final int[][] speedTable = {{7, 10, 12, 15, 8, 1, 1, 1, 15}, {30, 50, 40, 50, 30, 10, 10, 10, 70}};
    public static final int[] linesTable = {3, 12};
    public static final int[][] lockDelay = {{1}, {1, 2}, {1}, {1}};
    public static final int[][] holdTable = {new int[1], {4}, new int[1], {0, 4}};

}
