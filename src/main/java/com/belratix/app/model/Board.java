/*
 * Extends the cafe board with restaurant queries that choose where avatars walk: host tables,
 * counters, changing rooms and mirror viewing spots. Each search saves the start tile's value in
 * the shared path-finder map, marks that tile walkable, runs findPath toward each candidate and
 * restores the saved value before returning, so the map is left as it was.
 * refreshPathFindingInfoWithWarning rebuilds the path data, the door info and the active
 * host-table list, and clears the counter cache. It can also warn when key items can't be reached
 * from any door. prepare builds order slots once, and itemCounts adds wall and ground items to the
 * inherited tally.
 */
package com.belratix.app.model;

import com.belratix.app.R;
import com.belratix.base.activity.CallCenter;
import com.belratix.cafe.CafeBoard;
import com.belratix.dolphin.drive.PathFinder;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardFeature;
import com.belratix.dolphin.model.GroundBase;
import com.belratix.dolphin.model.GroundFeature;
import com.belratix.dolphin.model.Wall;
import com.belratix.dolphin.model.WallFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Board extends CafeBoard {
    /**
     * Host tables that passed every check in refreshActiveHostTablesWithWarning. Each refresh
     * replaces this with a new list, and getActiveHostTables hands out this same list.
     */
    private List<Cell> activeHostTables = new ArrayList<>();
    /**
     * Cache of reachable counters keyed by the truncated start tile as "x:z", for example "4:7".
     * refreshPathFindingInfoWithWarning clears it because a rebuilt map can make cached results
     * stale.
     */
    private Map<String, List<Cell>> locationToCountersDict = new HashMap<>();
    /**
     * Order slots keyed by OrderSlot id and filled by prepare; two slots with the same id would
     * keep only the last. Reading the field directly skips prepare, while orderSlotMap() runs it
     * first.
     */
    public Map<Integer, OrderSlot> orderSlotMap = new HashMap<>();

    /**
     * Result of the mirror search: the tile to stand on and the rotation to face, one of four
     * values 0 to 3.
     */
    public static class MirrorViewingPosition {
        public int rotation;
        public Vertex vertex;
    }

    /**
     * Returns whichever board GameContext reports as current, which need not be this instance.
     */
    public static Board currentBoard() {
        return GameContext.instance().currentBoard();
    }

    @Override
    public void prepare() {
        // Returns early once isReady is true, so repeated calls such as those from orderSlotMap()
        // don't add slots again.
        if (this.isReady) {
            return;
        }
        super.prepare();
        // Each cell holding a virtual factory item yields one OrderSlot.
        for (Cell cell : getCells()) {
            Item item = cell.getItem();
            if (item != null && item.isVirtual() && item.isFactory()) {
                OrderSlot orderSlot = new OrderSlot(cell);
                this.orderSlotMap.put(orderSlot.id(), orderSlot);
            }
        }
    }

    public Map<Integer, OrderSlot> orderSlotMap() {
        prepare();
        return this.orderSlotMap;
    }

    /**
     * Walks activeHostTables in list order. A table whose register-facing vertex equals location
     * exactly wins at once. Otherwise tables whose vertex is taken by an avatar are skipped, and
     * the one with the fewest path points wins. On a tie the earlier table stays, because the test
     * is strict. For paths of 7, 5 and 5 points the second table is returned. Returns null when
     * the list is empty or nothing is reachable.
     */
    public Cell findClosestAvailableActiveHostTableForLocation(Vertex location) {
        Cell hostTable = null;
        // Float coordinates are truncated to grid indices, so x 3.9 becomes 3.
        int startX = (int) location.x;
        int startZ = (int) location.z;
        int shortestPathLength = Integer.MAX_VALUE;
        // One Path object is reused as the output of every findPath call, so its size is read
        // right after each call.
        PathFinder.Path bestPath = new PathFinder.Path();
        PathFinder pathFinder = getPathFinder();
        boolean oldSolidSrc = pathFinder.getMap(startX, startZ);
        pathFinder.setMap(startX, startZ, false);
        Iterator<Cell> it = this.activeHostTables.iterator();
        while (it.hasNext()) {
            Cell cell = it.next();
            Vertex hostTableVertex = Avatar.locationToFaceRegister(cell);
            if (hostTableVertex.equals(location)) {
                hostTable = cell;
                break;
            } else if (!isBoardTakenByAvatar((int) hostTableVertex.x, (int) hostTableVertex.z)) {
                if (pathFinder.findPath(startX, startZ, (int) hostTableVertex.x, (int) hostTableVertex.z, bestPath)) {
                    int pathSize = bestPath.points.size();
                    if (pathSize < shortestPathLength) {
                        hostTable = cell;
                        shortestPathLength = pathSize;
                    }
                }
            }
        }
        pathFinder.setMap(startX, startZ, oldSolidSrc);
        return hostTable;
    }

    /**
     * Picks host tables at random from a copy of the list, so removing failures never alters the
     * field. A table is accepted if its vertex equals location or a path reaches it; otherwise it
     * is dropped and another is drawn. Returns null once the copy is empty.
     */
    public Cell findRandomActiveHostTableForLocation(Vertex location) {
        Cell hostTable = null;
        int startX = (int) location.x;
        int startZ = (int) location.z;
        PathFinder.Path bestPath = new PathFinder.Path();
        PathFinder pathFinder = getPathFinder();
        boolean oldSolidSrc = pathFinder.getMap(startX, startZ);
        pathFinder.setMap(startX, startZ, false);
        List<Cell> curActiveHostTables = new ArrayList<>(this.activeHostTables);
        while (!curActiveHostTables.isEmpty()) {
            // Math.random() is in [0,1), so the index stays below size. With 3 tables and 0.7, the
            // index is (int) 2.1 = 2.
            Cell cell = curActiveHostTables.get((int) (curActiveHostTables.size() * Math.random()));
            Vertex hostTableVertex = Avatar.locationToFaceRegister(cell);
            if (hostTableVertex.equals(location) || pathFinder.findPath(startX, startZ, (int) hostTableVertex.x, (int) hostTableVertex.z, bestPath)) {
                hostTable = cell;
                break;
            }
            curActiveHostTables.remove(cell);
        }
        pathFinder.setMap(startX, startZ, oldSolidSrc);
        return hostTable;
    }

    /**
     * Results are cached per truncated tile. The cached list itself is returned, and an empty
     * result is cached too, so a spot with no reachable counters isn't searched again until the
     * cache is cleared.
     */
    public List<Cell> findCountersForLocation(Vertex location) {
        int startX = (int) location.x;
        int startZ = (int) location.z;
        String boardLocationCounterKey = String.format("%d:%d", startX, startZ);
        List<Cell> availableCounters = this.locationToCountersDict.get(boardLocationCounterKey);
        if (availableCounters != null) {
            return availableCounters;
        }
        PathFinder pathFinder = getPathFinder();
        boolean oldSolidSrc = pathFinder.getMap(startX, startZ);
        pathFinder.setMap(startX, startZ, false);
        List<Cell> reachableCounters = new ArrayList<>();
        PathFinder.Path bestPath = new PathFinder.Path();
        for (Cell cell : this.cells) {
            if (cell.getItem().isCounter()) {
                // The cell's x and z divided by 120 give the grid indices that the path finder
                // uses; x 360 gives 3.
                int counterX = cell.x / 120;
                int counterZ = cell.z / 120;
                // The counter's own tile is made walkable only for this search and restored at
                // once, so the next counter's search sees the original map.
                boolean oldSolid = pathFinder.getMap(counterX, counterZ);
                pathFinder.setMap(counterX, counterZ, false);
                if (pathFinder.findPath(startX, startZ, counterX, counterZ, bestPath)) {
                    reachableCounters.add(cell);
                }
                pathFinder.setMap(counterX, counterZ, oldSolid);
            }
        }
        this.locationToCountersDict.put(boardLocationCounterKey, reachableCounters);
        pathFinder.setMap(startX, startZ, oldSolidSrc);
        return reachableCounters;
    }

    /**
     * Returns the changing room with the shortest path to its facing vertex, or at once the room
     * whose facing vertex equals location. Occupancy is tested on the room's own tile (cell
     * position / 120), not on the facing tile. Ties keep the earlier room, and the result is null
     * if none is reachable.
     */
    public Cell findClosestEmptyChangingRoomForLocation(Vertex location) {
        Cell changingRoom = null;
        int startX = (int) location.x;
        int startZ = (int) location.z;
        PathFinder pathFinder = getPathFinder();
        boolean oldSolidSrc = pathFinder.getMap(startX, startZ);
        pathFinder.setMap(startX, startZ, false);
        int shortestPathLength = Integer.MAX_VALUE;
        PathFinder.Path bestPath = new PathFinder.Path();
        for (Cell cell : this.cells) {
            if (cell.getItem().isChangingRoom()) {
                Vertex changingRoomVertex = Avatar.locationToFaceCell(cell);
                if (changingRoomVertex.equals(location)) {
                    changingRoom = cell;
                    break;
                }
                int fittingRoomX = cell.x / 120;
                int fittingRoomZ = cell.z / 120;
                if (!isBoardTakenByAvatar(fittingRoomX, fittingRoomZ) && pathFinder.findPath(startX, startZ, (int) changingRoomVertex.x, (int) changingRoomVertex.z, bestPath)) {
                    int pathSize = bestPath.points.size();
                    if (pathSize < shortestPathLength) {
                        changingRoom = cell;
                        shortestPathLength = pathSize;
                    }
                }
            }
        }
        pathFinder.setMap(startX, startZ, oldSolidSrc);
        return changingRoom;
    }

    /**
     * Searches floor mirrors first, then the decoration slots of both walls, keeping the candidate
     * with the fewest path points. An exact match sets shortestPathLength to 0. That ends the
     * floor loop, and the wall loop's condition then stops the wall scan, so an exact match is
     * never replaced. Spots taken by anything are skipped. Returns null when no mirror is usable.
     */
    public MirrorViewingPosition findMirrorViewingPositionForLocation(Vertex location) {
        int startX = (int) location.x;
        int startZ = (int) location.z;
        PathFinder pathFinder = getPathFinder();
        boolean oldSolidSrc = pathFinder.getMap(startX, startZ);
        pathFinder.setMap(startX, startZ, false);
        MirrorViewingPosition viewingPosition = null;
        int shortestPathLength = Integer.MAX_VALUE;
        PathFinder.Path bestPath = new PathFinder.Path();
        for (Cell cell : this.cells) {
            if (cell.getItem().isMirror()) {
                Vertex mirrorViewingLocation = Avatar.locationToFaceCell(cell);
                if (mirrorViewingLocation.equals(location)) {
                    // Only one MirrorViewingPosition is created, and its vertex and rotation are
                    // overwritten whenever a better candidate appears.
                    viewingPosition = viewingPosition == null ? new MirrorViewingPosition() : viewingPosition;
                    viewingPosition.vertex = mirrorViewingLocation;
                    // The viewer faces opposite the mirror's rotation: rotation 1 gives (1+2)%4 =
                    // 3, and 3 gives 1.
                    viewingPosition.rotation = (cell.getItem().getRotation() + 2) % 4;
                    shortestPathLength = 0;
                    break;
                } else if (!isBoardTakenByAny((int) mirrorViewingLocation.x, (int) mirrorViewingLocation.z)) {
                    if (pathFinder.findPath(startX, startZ, (int) mirrorViewingLocation.x, (int) mirrorViewingLocation.z, bestPath)) {
                        int pathSize = bestPath.points.size();
                        if (pathSize < shortestPathLength) {
                            viewingPosition = viewingPosition == null ? new MirrorViewingPosition() : viewingPosition;
                            viewingPosition.vertex = mirrorViewingLocation;
                            viewingPosition.rotation = (cell.getItem().getRotation() + 2) % 4;
                            shortestPathLength = pathSize;
                        }
                    }
                }
            }
        }
        WallFeature wallFeature = (WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
        Wall wallx = wallFeature.wallx();
        Wall wallz = wallFeature.wallz();
        Wall[] wallList = new Wall[]{wallx, wallz};
        for (int wallIndex = 0; wallIndex < 2 && shortestPathLength > 0; wallIndex++) {
            Wall wall = wallList[wallIndex];
            for (int i = 0; i < wall.getWidth(); i++) {
                // Empty slots load as null and are skipped by the check below.
                Item decorationItem = Item.loadById(wall.getDecorationItemId(i));
                if (decorationItem != null && decorationItem.isMirror()) {
                    // A mirror in slot i of wallx is viewed from tile (i,0,0), and one on wallz
                    // from (0,0,i).
                    Vertex mirrorViewingLocation = Vertex.make(0.0f, 0.0f, 0.0f);
                    if (wall == wallx) {
                        mirrorViewingLocation.x = i;
                    } else {
                        mirrorViewingLocation.z = i;
                    }
                    if (mirrorViewingLocation.equals(location)) {
                        viewingPosition = viewingPosition == null ? new MirrorViewingPosition() : viewingPosition;
                        viewingPosition.vertex = mirrorViewingLocation;
                        // Wall mirrors use fixed facings: 2 for wallx and 3 for wallz.
                        viewingPosition.rotation = wall != wallx ? 3 : 2;
                        shortestPathLength = 0;
                        // Breaks only the slot loop; the outer loop stops because
                        // shortestPathLength is now 0.
                        break;
                    } else if (!isBoardTakenByAny((int) mirrorViewingLocation.x, (int) mirrorViewingLocation.z)) {
                        if (pathFinder.findPath(startX, startZ, (int) mirrorViewingLocation.x, (int) mirrorViewingLocation.z, bestPath)) {
                            int pathSize = bestPath.points.size();
                            if (pathSize < shortestPathLength) {
                                viewingPosition = viewingPosition == null ? new MirrorViewingPosition() : viewingPosition;
                                viewingPosition.vertex = mirrorViewingLocation;
                                viewingPosition.rotation = wall != wallx ? 3 : 2;
                                shortestPathLength = pathSize;
                            }
                        }
                    }
                }
            }
        }
        pathFinder.setMap(startX, startZ, oldSolidSrc);
        return viewingPosition;
    }

    /**
     * Rebuilds activeHostTables. A host table qualifies only if its facing tile is on the board,
     * off the left and right edges and free of cells. The tile mirrored to the opposite side must
     * also be inside the board and free, and at least one door must have a path to that opposite
     * tile. Each table that fails shows its own warning, but only on the current home board with
     * showWarning set.
     */
    private void refreshActiveHostTablesWithWarning(boolean showWarning) {
        this.activeHostTables = new ArrayList<>();
        // Compares by reference, so this is true only when this exact board instance is current.
        boolean isCurrentHomeBoard = GameContext.instance().isCurrentBoardHome() && currentBoard() == this;
        // Board size in grid tiles; a width of 1200 gives 10.
        int boardCellWidth = this.width / 120;
        int boardCellHeight = this.height / 120;
        boolean warnIfBlocked = isCurrentHomeBoard && showWarning;
        for (Cell cell : this.cells) {
            if (cell.getItem().isHostTable()) {
                Vertex faceLocation = Avatar.locationToFaceCell(cell);
                if (isOnBoard(faceLocation, null) && !isOnLeftEdgeOfBoard(faceLocation) && !isOnRightEdgeOfBoard(faceLocation)) {
                    boolean hostTableInvalid = false;
                    int faceCellX = 0;
                    int faceCellZ = 0;
                    if (isBoardTakenByCell((int) faceLocation.x, (int) faceLocation.z)) {
                        hostTableInvalid = true;
                    } else {
                        // The customer stands on the opposite side of the table from the host
                        faceCellX = cell.x / 120;
                        faceCellZ = cell.z / 120;
                        // The facing tile is mirrored across the table's tile along the axis where
                        // they differ. For a table at (5,5) facing (5,6): z = 5 - (6 - 5) = 4,
                        // giving (5,4). For a table facing (6,5): x = 5 - (6 - 5) = 4, giving
                        // (4,5).
                        if (faceLocation.x == faceCellX) {
                            faceCellZ = (int) (faceCellZ - (faceLocation.z - faceCellZ));
                        } else {
                            faceCellX = (int) (faceCellX - (faceLocation.x - faceCellX));
                        }
                        if (faceCellX < 0 || faceCellX >= boardCellWidth || faceCellZ < 0 || faceCellZ >= boardCellHeight) {
                            hostTableInvalid = true;
                        } else if (isBoardTakenByCell(faceCellX, faceCellZ)) {
                            hostTableInvalid = true;
                        }
                    }
                    boolean hostTableIsReachable = false;
                    if (!hostTableInvalid) {
                        PathFinder.Path bestPath = new PathFinder.Path();
                        WallFeature wallFeature = (WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
                        // Any one door is enough. A door standing on the destination tile counts
                        // without a search.
                        for (Wall.RestaurantDoor restaurantDoor : wallFeature.doors()) {
                            Vertex doorLocation = wallFeature.locationForDoor(restaurantDoor);
                            Vertex destVertex = Vertex.make(faceCellX, 0.0f, faceCellZ);
                            if (doorLocation.equals(destVertex) || getPathFinder().findPath((int) doorLocation.x, (int) doorLocation.z, (int) destVertex.x, (int) destVertex.z, bestPath)) {
                                hostTableIsReachable = true;
                                break;
                            }
                        }
                    }
                    if (hostTableInvalid || !hostTableIsReachable) {
                        if (warnIfBlocked) {
                            // The last two numbers are passed to showInfoMessage unchanged; their
                            // meaning comes from that method.
                            CallCenter.getGameActivity().showInfoMessage(R.string.warn_host_table_blocked, 1, 4);
                        }
                    } else {
                        this.activeHostTables.add(cell);
                    }
                } else if (warnIfBlocked) {
                    CallCenter.getGameActivity().showInfoMessage(R.string.warn_host_table_blocked, 1, 4);
                }
            }
        }
    }

    /**
     * Clears the counter cache before the map is refilled so no stale result survives. The map and
     * door info are refreshed before the host-table pass and the accessibility check, which both
     * read the path finder and the door list.
     */
    public void refreshPathFindingInfoWithWarning(boolean showWarning) {
        this.locationToCountersDict.clear();
        fillPathMapAndCellMap();
        ((WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE)).refreshDoorsInfo();
        refreshActiveHostTablesWithWarning(showWarning);
        if (showWarning) {
            warnKeyItemAccessibility();
        }
    }

    /**
     * Counts every host table cell, including those left out of activeHostTables.
     */
    public int hostTableCount() {
        int count = 0;
        for (Cell cell : getCells()) {
            if (cell.getItem().isHostTable()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts every changing room cell, whether or not it is reachable.
     */
    public int changingRoomCount() {
        int count = 0;
        for (Cell cell : getCells()) {
            if (cell.getItem().isChangingRoom()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts floor mirrors plus mirror decorations on both walls, matching the candidates that
     * findMirrorViewingPositionForLocation scans.
     */
    public int mirrorCount() {
        int count = 0;
        for (Cell cell : this.cells) {
            if (cell.getItem().isMirror()) {
                count++;
            }
        }
        WallFeature wallFeature = (WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
        Wall wallx = wallFeature.wallx();
        Wall wallz = wallFeature.wallz();
        for (int i = 0; i < wallx.getWidth(); i++) {
            Item decorationItem = Item.loadById(wallx.getDecorationItemId(i));
            if (decorationItem != null && decorationItem.isMirror()) {
                count++;
            }
        }
        for (int i = 0; i < wallz.getWidth(); i++) {
            Item decorationItem = Item.loadById(wallz.getDecorationItemId(i));
            if (decorationItem != null && decorationItem.isMirror()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live list, not a copy; the next refresh swaps in a new list without altering
     * this one.
     */
    public List<Cell> getActiveHostTables() {
        return this.activeHostTables;
    }

    /**
     * Each kind passes when at least one of its items is reachable from a door, and after a pass
     * no further path searches run for that kind. A counter's own tile is the target, cleared for
     * the search. Changing rooms and mirrors target their facing tile as is. At most one warning
     * shows, in the order counters, changing rooms, mirrors, and a kind with zero items never
     * warns.
     */
    private void warnKeyItemAccessibility() {
        boolean counterTestPassed = false;
        int numCounters = 0;
        boolean changingRoomTestPassed = false;
        int numChangingRooms = 0;
        boolean mirrorTestPassed = false;
        int numMirrors = 0;
        for (Cell cell : this.cells) {
            Item item = cell.getItem();
            if (item.isCounter()) {
                numCounters++;
                if (!counterTestPassed) {
                    counterTestPassed = pathExistsFromAnyDoorToPoint(cell.getPoint(), false);
                }
            } else if (item.isChangingRoom()) {
                numChangingRooms++;
                if (!changingRoomTestPassed) {
                    changingRoomTestPassed = pathExistsFromAnyDoorToPoint(cell.getFacingPoint(), true);
                }
            } else if (item.isMirror()) {
                numMirrors++;
                if (!mirrorTestPassed) {
                    mirrorTestPassed = pathExistsFromAnyDoorToPoint(cell.getFacingPoint(), true);
                }
            }
        }
        WallFeature wallFeature = (WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
        Wall wallx = wallFeature.wallx();
        Wall wallz = wallFeature.wallz();
        // Wall mirrors are examined only when counters and changing rooms passed and no floor
        // mirror did, so numMirrors counts them only in that case.
        if (counterTestPassed && changingRoomTestPassed && !mirrorTestPassed) {
            prepare();
            for (int i = 0; i < wallx.getWidth(); i++) {
                int itemId = wallx.getDecorationItemId(i);
                // An id above 0 marks a filled decoration slot.
                if (itemId > 0) {
                    Item wallItem = Item.loadById(itemId);
                    if (wallItem.isMirror()) {
                        numMirrors++;
                        // The viewing tiles match the wall-mirror tiles used in
                        // findMirrorViewingPositionForLocation.
                        if (wallItem.isWallDecoration() && pathExistsFromAnyDoorToPoint(Vertex.make(i, 0.0f, 0.0f), true)) {
                            mirrorTestPassed = true;
                            break;
                        }
                    }
                }
            }
            if (!mirrorTestPassed) {
                for (int i = 0; i < wallz.getWidth(); i++) {
                    int itemId = wallz.getDecorationItemId(i);
                    if (itemId > 0) {
                        Item wallItem = Item.loadById(itemId);
                        if (wallItem.isMirror()) {
                            numMirrors++;
                            if (wallItem.isWallDecoration() && pathExistsFromAnyDoorToPoint(Vertex.make(0.0f, 0.0f, i), true)) {
                                mirrorTestPassed = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (!counterTestPassed && numCounters > 0) {
            CallCenter.getGameActivity().showInfoMessage(R.string.warn_all_counters_blocked, 1, 4);
        } else if (!changingRoomTestPassed && numChangingRooms > 0) {
            CallCenter.getGameActivity().showInfoMessage(R.string.warn_all_changing_rooms_blocked, 1, 4);
        } else if (!mirrorTestPassed && numMirrors > 0) {
            CallCenter.getGameActivity().showInfoMessage(R.string.warn_all_mirrors_blocked, 1, 4);
        }
    }

    /**
     * With includePoint false the target tile is made walkable for the search and restored
     * afterward. With it true the tile is left as is, so a blocked target fails. Stops at the
     * first door that matches or reaches the point, and returns false when there are no doors.
     */
    private boolean pathExistsFromAnyDoorToPoint(Vertex point, boolean includePoint) {
        PathFinder.Path outPath = new PathFinder.Path();
        PathFinder curPathFinder = getPathFinder();
        boolean foundPoint = false;
        boolean oldSolid = curPathFinder.getMap((int) point.x, (int) point.z);
        if (!includePoint) {
            curPathFinder.setMap((int) point.x, (int) point.z, false);
        }
        WallFeature wallFeature = (WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
        Iterator<Wall.RestaurantDoor> doorIterator = wallFeature.doors().iterator();
        while (true) {
            if (!doorIterator.hasNext()) {
                break;
            }
            Vertex srcPoint = wallFeature.locationForDoor(doorIterator.next());
            if (srcPoint.equals(point) || curPathFinder.findPath((int) srcPoint.x, (int) srcPoint.z, (int) point.x, (int) point.z, outPath)) {
                foundPoint = true;
                break;
            }
        }
        if (!includePoint) {
            curPathFinder.setMap((int) point.x, (int) point.z, oldSolid);
        }
        return foundPoint;
    }

    /**
     * Sets every tile on both walls to closed, then refreshes each wall's view once after its
     * tiles change.
     */
    public void closeDoors() {
        WallFeature wallFeature = (WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
        Wall wallx = wallFeature.wallx();
        Wall wallz = wallFeature.wallz();
        Wall[] wallList = new Wall[]{wallx, wallz};
        for (Wall wall : wallList) {
            for (Wall.RestaurantWallTile wallTile : wall.getTiles()) {
                wallTile.setOpenDoor(false);
            }
            wall.refreshView();
        }
    }

    /**
     * Adds to the inherited counts: each wall tile's item and decoration count once under the
     * unrotated id, and each ground block position counts once under its raw id.
     */
    @Override
    public HashMap<Integer, Integer> itemCounts() {
        HashMap<Integer, Integer> itemCounts = super.itemCounts();
        WallFeature wallFeature = (WallFeature) boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
        Wall wallx = wallFeature.wallx();
        Wall wallz = wallFeature.wallz();
        Wall[] wallList = new Wall[]{wallx, wallz};
        for (Wall wall : wallList) {
            for (Wall.RestaurantWallTile wallTile : wall.getTiles()) {
                Item item = Item.loadById(wallTile.getItemId());
                if (item != null) {
                    int itemId = item.getUnrotatedItemId();
                    // A missing key starts from 0. Two tiles holding the same item in different
                    // rotations both add to one unrotated id, giving 2.
                    int finalCount = 1 + (itemCounts.get(itemId) != null ? itemCounts.get(itemId) : 0);
                    itemCounts.put(itemId, finalCount);
                }
                Item decorationItem = Item.loadById(wallTile.getDecorationItemId());
                if (decorationItem != null) {
                    int decorationItemId = decorationItem.getUnrotatedItemId();
                    itemCounts.put(decorationItemId, 1 + (itemCounts.get(decorationItemId) != null ? itemCounts.get(decorationItemId) : 0));
                }
            }
        }
        Ground ground = ((GroundFeature) boardFeatureForType(BoardFeature.FeatureType.GROUND_FEATURE_TYPE)).ground();
        // Every (x, z) position in every ground block adds one, so a 3 by 2 block adds 6 in total
        // across its ids.
        for (GroundBase.GroundBlock block : ground.groundBlocks) {
            for (int x = 0; x < block.width(); x++) {
                for (int z = 0; z < block.height(); z++) {
                    int groundItemId = block.itemId(x, z);
                    itemCounts.put(groundItemId, 1 + (itemCounts.get(groundItemId) != null ? itemCounts.get(groundItemId) : 0));
                }
            }
        }
        return itemCounts;
    }
}
