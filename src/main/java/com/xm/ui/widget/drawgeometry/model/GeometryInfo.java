package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class GeometryInfo {

    /**
     * Touch tolerance in pixels: a touch within 50 of a vertex selects it, within 50 of the handle
     * starts a rotation, and pointInLine uses it as the slack around a line.
     */
    private static final int RADIUS = 50;    // 选中区域的半径
    /**
     * Gap added, together with mIconWidth, beyond the first vertex's distance from the center when
     * the rotate handle is placed.
     */
    private static final int DISTANCE = 30;  // 旋转按钮与图形距离
    /**
     * Default for mMinRadius; setScale refuses to shrink once the center's mRadius, half the
     * bounding-box diagonal, is below it.
     */
    private static final int MIN_RADIUS = 200;   // 允许的最小图形
    private static final float ARROW_RATIO = 0.05f; // 箭头斜边长度占直线长度的比例
    private static final float ARROW_LINE_RATIO = 0.1f; // 箭头垂线半长占直线长度的比例
    public static final int MAX_CUSTOM_COUNT = 8; // 自定义图形的最大顶点个数
    /**
     * GEOMETRY_NULL, the starting type, gives zero-length vertex arrays and matches no
     * createGeometry branch.
     */
    public static final int GEOMETRY_NULL = 0;
    public static final int GEOMETRY_CIRCULAR = 1;
    public static final int GEOMETRY_LINE = 2;
    public static final int GEOMETRY_TRIANGLE = 3;
    public static final int GEOMETRY_RECTANGLE = 4;
    public static final int GEOMETRY_PENTAGON = 5;
    public static final int GEOMETRY_L = 6;
    public static final int GEOMETRY_AO = 8;
    public static final int GEOMETRY_CUSTOM = 9;  // 自定义多边形
    public static final int GEOMETRY_TRAPEZOID = 10;  // 梯形
    public static final int GEOMETRY_TRAPEZOID_SMALL = 11;  // 小梯形
    public static final int GEOMETRY_RECTANGLE_SMALL = 12;  // 小矩形
    public static final int GEOMETRY_TRAPEZOID_NO_MATCH = 13;  // 梯形（横切面无法匹配上下矩形）

    /**
     * Only read for GEOMETRY_LINE; createLineDirection builds no arrow for LINE_NO_DIRECTION.
     */
    public static final int LINE_NO_DIRECTION = 0; // 无箭头
    public static final int LINE_DIRECTION_UP = 1; // 箭头向上
    public static final int LINE_DIRECITON_DOWN = 2; // 箭头向下
    public static final int LINE_TWO_WAY = 3;  // 双向箭头

    private int mGeometryType = GEOMETRY_NULL;// 区域的类型,不同的类型有不同的定点个数
    /**
     * Number of live vertices; loops over vertices run to this count, and getPoints and setPoints
     * ignore indexes at or above it. It is usually smaller than the array length.
     */
    private int mPointsCount;   // 顶点个数
    /**
     * Elements can be the caller's own objects (createGeometry with supplied points,
     * changeGeometry), which moveAllPoints and rotateCenterOfGeometry then change in place.
     */
    private GeometryPoints[] mPoints; // 顶点坐标
    /**
     * Rotating each of these by mAngle about mCenterPoints gives mPoints; rotateCenterOfGeometry
     * rebuilds from them, so each drag starts from the same unrotated shape.
     */
    private GeometryPoints[] mOriginalPoints; // 图形顶点未旋转时的坐标，用于绘制与移动
    /**
     * Its mRadius is the handle's distance from the center. It stays null until
     * createOperationGeometry first runs, and moveAllPoints, isRotate and rotateCenterOfGeometry
     * dereference it.
     */
    private CircularPoints mOperationPoints;    // 旋转按钮的坐标,用于绘制与移动
    /**
     * Angle of the unrotated first vertex about the center; mAngle is the handle's current angle
     * minus this.
     */
    private float mOriginalAngle;    // 原图形第一个顶点相对中心点的角度，用于绘制与移动
    /**
     * Kept in [0, 360) by the % 360 in rotateCenterOfGeometry.
     */
    private float mAngle = 0;    // 整个图形的旋转角度
    private Path mPath;  // 该区域的Path
    /**
     * Factor passed on the last accepted setScale call, starting at 0; setScale compares a new
     * factor with it to tell growing from shrinking.
     */
    private float mScale; // 缩放比例
    /**
     * Gates isRotate; createGeometry sets it per type, and the custom type turns it on when it
     * closes.
     */
    private boolean isSupportRotate = false;   // 是否需要展示旋转符号

    private float mMinRadius = MIN_RADIUS;   // 允许的最小图形
    /**
     * Set to the view width by createGeometry; setScale refuses to grow once the center's mRadius
     * exceeds it.
     */
    private float mMaxRadius; // 允许的最大图形
    /**
     * Added to the handle's distance from the center; only the createGeometry overloads that take
     * icon sizes set it.
     */
    private float mIconWidth; // 调节按钮的宽度

    /**
     * Written by pointIsIntersection and used by changeGeometry(GeometryPoints); -1 means no
     * vertex and makes that call return without change.
     */
    private int mCheckedPointsItem = -1;    // 当前选中的顶点
    /**
     * Polygon hit tests return false while this is false; fixed types set it in createGeometry,
     * the custom type by reaching MAX_CUSTOM_COUNT or through setClosed.
     */
    private boolean mIsClosed;     // 区域是否已经闭合，true表示可以生成正常的Path

    /**
     * One of the LINE_ constants.
     */
    private int mLineDirection = LINE_NO_DIRECTION;
    /**
     * Reused by getLineDirectionPath and reset on each call.
     */
    private Path mLineDirectionPath;
    /**
     * First arrowhead: [0] is the tip, [1] the other bar end, [2] and [3] the barb ends; every
     * stroke starts at the tip.
     */
    private GeometryPoints[] mLineDirectionPoints1;
    /**
     * Second arrowhead with the same layout, filled only for LINE_TWO_WAY.
     */
    private GeometryPoints[] mLineDirectionPoints2;

    /**
     * Starts as GEOMETRY_NULL with zero-length arrays and a zero-radius center at the origin;
     * mOperationPoints stays null until createGeometry.
     */
    public GeometryInfo() {
        mPoints = new GeometryPoints[mGeometryType];
        mOriginalPoints = new GeometryPoints[mGeometryType];
        mCenterPoints = new CircularPoints(0, 0,0);
    }

    /**
     * 设置图形类型
     */
    public void setGeometryType(int type) {
        // reset clears center, arrays and handle; the lines after it rebuild the arrays and center
        // but not the handle, so createGeometry must follow before moving or rotating.
        reset();
        mGeometryType = type;
        // The array length is the type value, not the vertex count. GEOMETRY_TRAPEZOID (10) keeps
        // 4 vertices in 10 slots, so loops that walk mPoints instead of mPointsCount skip trailing
        // nulls. GEOMETRY_CUSTOM (9) has room for MAX_CUSTOM_COUNT (8) points.
        mPoints = new GeometryPoints[type];
        mOriginalPoints = new GeometryPoints[type];
        // A zero-radius center at the origin; findCenterPoints fills it once a polygon is closed.
        mCenterPoints = new CircularPoints(0, 0,0);
    }

    public int getGeometryType() {
        return mGeometryType;
    }

    /**
     * 返回中心点
     */
    public GeometryPoints getCenterPoints() {
        // Returns the stored object itself, so a caller changing it moves the point the shape
        // rotates and scales about.
        return mCenterPoints;
    }

    /**
     * 设置中心点
     */
    public void setCenterPoints(CircularPoints points) {
        // Replaces the center object only; vertices, copies and handle are not recomputed.
        this.mCenterPoints = points;
    }

    /**
     * 返回所有的顶点的坐标
     */
    public GeometryPoints[] getAllPoints() {
        // Raw array whose length is the type value, so slots past mPointsCount are null;
        // getAllPoint gives the non-null ones as a list.
        return mPoints;
    }

    /**
     * 返回第item个顶点的坐标
     */
    public GeometryPoints getPoints(int item) {
        // Only the upper bound is checked; a negative item throws ArrayIndexOutOfBoundsException.
        if (null != mPoints && item < mPointsCount) {
            return mPoints[item];
        }
        return null;
    }

    /**
     * 设置第item个顶点的坐标
     */
    public void setPoints(int item, GeometryPoints points) {
        // An item at or past mPointsCount is ignored without notice, so the count must be raised
        // before a new vertex is stored, as createGeometry and addCustomPoints do.
        if (null != mPoints && item < mPointsCount) {
            // The vertex keeps the caller's object while the unrotated copy receives its clone;
            // the copy is stored as given, without undoing mAngle.
            mPoints[item] = points;
            try {
                mOriginalPoints[item] = points.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以点滑动坐标
     */
    public void moveAllPoints(float x, float y) {
        // Walks the whole arrays and skips null slots.
        for (GeometryPoints point : mPoints) {
            if (point != null) {
                point.x += x;
                point.y += y;
            }
        }

        // The unrotated copies shift too, so later rotation and scaling start from the new
        // position.
        for (GeometryPoints point : mOriginalPoints) {
            if (point != null) {
                point.x += x;
                point.y += y;
            }
        }
        // Shifting center and handle by the same offset keeps every angle and distance, so no
        // vertex needs recomputing.
        mCenterPoints.x += x;
        mCenterPoints.y += y;

        // Requires createGeometry to have placed the handle first.
        mOperationPoints.x += x;
        mOperationPoints.y += y;

        // Rebuilds the arrowhead points for a line with a direction and does nothing for other
        // shapes.
        createLineDirection();
    }
    /**
     * 更改图形
     */
    public void changeGeometry(GeometryPoints points) {
        // Drags the vertex last picked by pointIsIntersection.
        changeGeometry(mCheckedPointsItem, points);
    }

    /**
     * 更改第item个定点的坐标，重新生成图形
     */
    public void changeGeometry(int item, GeometryPoints points) {
        // Negative means no vertex is selected.
        if (item < 0) {
            return;
        }
        // An item at or past the count leaves the vertices alone, but the center, copies, handle
        // and arrow below are still recomputed.
        if (item < mPointsCount) {
            if (mGeometryType == GEOMETRY_CIRCULAR) {
                // 圓形比較特殊，只需要算半徑就好了
                CircularPoints cPoints = (CircularPoints) mPoints[item];
                // The circle's radius becomes the touch's distance from its center: a touch 30
                // right of and 40 below the center gives radius 50.
                float radius = (float)Math.hypot(points.x - cPoints.x, points.y - cPoints.y);
                cPoints.mRadius = radius;
                ((CircularPoints)mOriginalPoints[item]).mRadius = radius;
            } else {
                // Stores the caller's object itself as the vertex.
                mPoints[item] = points;
            }
        }

        // The bounding-box center can shift after a drag, so it is found before the copies are
        // rebuilt around it.
        findCenterPoints();

        /*
         * 根据当前旋转角度，反算各顶点未旋转时的坐标
         */
        for (int i = 0; i < mPointsCount; i++) {
            // A circle keeps its own unrotated copy, whose radius is set above.
            if (mGeometryType == GEOMETRY_CIRCULAR) {
                break;
            }
            double z0 = Math.hypot(mPoints[i].x - mCenterPoints.x, mPoints[i].y - mCenterPoints.y);
            float angle = (float) getAngle(mPoints[i].x - mCenterPoints.x, mPoints[i].y - mCenterPoints.y);
            // Undoes the current rotation: with mAngle 30, a vertex at 100 degrees and 200 away
            // gets a copy at 70 degrees and 200 away; a vertex at 10 degrees gives -20, wrapped to
            // 340.
            angle -= mAngle;
            if (angle < 0) {
                angle += 360;
            }
            mOriginalPoints[i] = getSameAngleDifferRadius(angle, (float)z0, mCenterPoints);
        }

        // The handle follows the first vertex's new unrotated position and the new center.
        createOperationGeometry();
        createLineDirection();
    }

    /**
     * 添加一个自定义多边形的点
     */
    public boolean addCustomPoints(GeometryPoints points) {
        // Only an open custom shape grows; fixed types and closed shapes return false.
        if (mGeometryType == GEOMETRY_CUSTOM && !mIsClosed) {
            // Closing at MAX_CUSTOM_COUNT (8) stops further adds before the 9-slot array fills.
            // setPoints also keeps the unrotated copy that rotation rebuilds the vertex from.
            mPointsCount++;
            // The count is raised first because setPoints ignores an index that is not below
            // mPointsCount.
            setPoints(mPointsCount - 1, points);
            if (mPointsCount >= MAX_CUSTOM_COUNT) {
                mIsClosed = true;
                isSupportRotate = true;
            }
            return true;
        }
        return false;
    }

    /**
     * 返回该区域的Path，可以直接绘制
     */
    public Path getPath() {
        // Nothing to draw before createGeometry or after reset.
        if (mPointsCount <= 0) {
            return null;
        }
        // One Path is reused: each call resets and refills it, so a Path returned earlier changes
        // too.
        if (null == mPath) {
            mPath = new Path();
        }
        mPath.reset();
        switch (mGeometryType) {
            case GEOMETRY_CIRCULAR:
                // Drawn around the stored vertex with its own mRadius, not around mCenterPoints.
                mPath.addCircle(mPoints[0].x, mPoints[0].y,
                        ((CircularPoints) mPoints[0]).mRadius, Path.Direction.CCW);
                break;
            case GEOMETRY_LINE:
            case GEOMETRY_TRIANGLE:
            case GEOMETRY_RECTANGLE:
            case GEOMETRY_RECTANGLE_SMALL:
            case GEOMETRY_PENTAGON:
            case GEOMETRY_L:
            case GEOMETRY_AO:
            case GEOMETRY_TRAPEZOID:
            case GEOMETRY_TRAPEZOID_SMALL:
            case GEOMETRY_TRAPEZOID_NO_MATCH:
                // Starts at the first vertex and walks the rest backwards, so a rectangle traces
                // 0, 3, 2, 1, 0 and a line traces 0, 1, 0, its segment drawn out and back.
                mPath.moveTo(mPoints[0].x, mPoints[0].y);
                for (int i = mPointsCount -1; i < mPointsCount && i >= 0; i--) {
                    mPath.lineTo(mPoints[i].x, mPoints[i].y);
                }
                mPath.close();
                break;
            case GEOMETRY_CUSTOM:
                // Custom shapes are traced forward; an open one stops at its last vertex and gets
                // the closing segment only once closed.
                mPath.moveTo(mPoints[0].x, mPoints[0].y);
                for (int i = 1; i < mPointsCount; i++) {
                    if (mPoints[i] != null) {
                        mPath.lineTo(mPoints[i].x, mPoints[i].y);
                    }
                }
                if (mIsClosed) {
                    mPath.lineTo(mPoints[0].x, mPoints[0].y);
                    // Drawing a closed custom shape also turns on its rotate handle.
                    isSupportRotate = true;   // 闭合后显示旋转按钮
                }
                break;
            default:
                break;
        }
        mPath.close();

        return mPath;
    }

    /**
     * 判断一个点在区域的内部
     */
    public boolean pointInside(GeometryPoints points) {
        // Picks the hit test by type; GEOMETRY_NULL and unknown types report false.
        boolean isPointInside = false;
        switch (mGeometryType) {
            case GEOMETRY_CIRCULAR: // 圆形
                isPointInside = pointInCircular(points);
                break;
            case GEOMETRY_LINE: // 线
                isPointInside = pointInLine(points);
                break;
            case GEOMETRY_TRIANGLE:
            case GEOMETRY_RECTANGLE:
            case GEOMETRY_PENTAGON:
            case GEOMETRY_L:
            case GEOMETRY_AO:
            case GEOMETRY_CUSTOM:
            case GEOMETRY_TRAPEZOID:
            case GEOMETRY_TRAPEZOID_SMALL:
            case GEOMETRY_RECTANGLE_SMALL:
            case GEOMETRY_TRAPEZOID_NO_MATCH:
                // An open polygon, such as a custom shape still being placed, never counts as hit.
                isPointInside = mIsClosed && pointInGeometry(points);
                break;
            default:
                break;
        }
        return isPointInside;
    }

    /**
     * 判断point在所有圆形中
     */
    private boolean pointInCircular(GeometryPoints points) {
        // Any stored circle containing the point counts; a point on the rim is inside because the
        // test uses <=.
        for (int i = 0; i < mPointsCount; i++) {
            double x0 = Math.hypot(points.x - mPoints[i].x, points.y - mPoints[i].y);
            if (x0 <= ((CircularPoints) mPoints[i]).mRadius) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点在一条线上， 模糊计算
     */
    private boolean pointInLine(GeometryPoints points) {
        // Quick reject when the touch lies more than RADIUS (50) past both endpoints on the same
        // side in x: with endpoints at x 100 and 300, a touch at x 400 is 300 and 100 past them
        // and misses.
        if ((points.x - mPoints[0].x > RADIUS) && (points.x - mPoints[1].x > RADIUS)
                || (mPoints[0].x - points.x > RADIUS) && (mPoints[1].x - points.x > RADIUS)) {
            return false;
        }
        // The same reject in y.
        if ((points.y - mPoints[0].y > RADIUS) && (points.y - mPoints[1].y > RADIUS)
                || (mPoints[0].y - points.y > RADIUS) && (mPoints[1].y - points.y > RADIUS)) {
            return false;
        }
        // A vertical line has one x, so once the rejects pass, a touch within 50 of that x is a
        // hit without the angle test.
        if (mPoints[1].x == mPoints[0].x && Math.abs(mPoints[0].x - points.x) < RADIUS) {
            return true;
        }
        // Likewise a horizontal line with its y.
        if (mPoints[1].y == mPoints[0].y && Math.abs(mPoints[0].y - points.y) < RADIUS) {
            return true;
        }

        // Otherwise the touch must lie within 10 degrees of the line's direction as seen from the
        // first endpoint, either way round 0/360. The allowed offset therefore grows with distance
        // from that endpoint: about 52 at 300 away.
        float onLineAngle = (float) getAngle(mPoints[1].x - mPoints[0].x, mPoints[1].y - mPoints[0].y);
        float pointAngle = (float) getAngle(points.x - mPoints[0].x, points.y - mPoints[0].y);
        if (Math.abs(onLineAngle - pointAngle) < 10 || Math.abs(onLineAngle - pointAngle) > 350) {
            return true;
        }
        return false;
    }

    /**
     * 判断点在所有闭合图形中
     */
    private boolean pointInGeometry(GeometryPoints points) {
        // Crossing-number test: count the edges whose x range holds the point and that lie below
        // it on screen (larger y). An odd count means inside. The half-open range [min x, max x)
        // counts a vertex shared by two edges once and never counts a vertical edge, so slope
        // staying 0 for such an edge has no effect.
        int intersections = 0;
        for (int i = 0; i < mPointsCount; i++) {
            double slope = 0;
            // j wraps to 0 for the last vertex so the closing edge is tested too.
            int j = i + 1 >= mPointsCount ? 0 : i + 1;
            if (mPoints[j].x != mPoints[i].x) {
                // Only edges with distinct x values reach this division.
                slope = (mPoints[j].y - mPoints[i].y) / (mPoints[j].x - mPoints[i].x);
            }
            // Example: square (0,0), (0,100), (100,100), (100,0) and touch (50,50). Only the edge
            // from (0,100) to (100,100) has 50 in its x range and lies below the touch (100 > 50),
            // so the count is 1, odd, and the touch is inside.
            if ((mPoints[i].x <= points.x && points.x < mPoints[j].x
                    || mPoints[j].x <= points.x && points.x < mPoints[i].x)
                    && (points.y < slope * (points.x - mPoints[i].x) + mPoints[i].y)) {
                intersections++;
            }
        }
        return (intersections % 2) != 0;
    }


    /**
     * 判断point是否靠近某个顶点（圆形则为边线），并记录选中的顶点
     */
    public boolean pointIsIntersection(GeometryPoints points) {
        // A null touch is never a hit.
        if (null == points) {
            return false;
        }

        if (mGeometryType == GEOMETRY_CIRCULAR) {
            // 圓形比較特殊，只需要算半徑就好了
            CircularPoints cPoints = (CircularPoints) mPoints[0];
            double z0 = Math.hypot(points.x - cPoints.x, points.y - cPoints.y);
            // The band is RADIUS × 100 = 5000 on each side of the rim, and no vertex index is
            // recorded for a circle.
            if (Math.abs(z0 - cPoints.mRadius) <= RADIUS * 100) { //放大圓的邊線才能選中
                return true;
            }
        } else {
            // Vertices are tried in index order, so the lowest-numbered one within 50 wins when
            // several overlap.
            for (int i = 0; i < mPointsCount; i++) {
                // A null vertex inside the count ends the search with no hit.
                if (mPoints[i] == null) {
                    return false;
                }
                double x0 = Math.hypot(points.x - mPoints[i].x, points.y - mPoints[i].y);
                if (x0 <= RADIUS) {
                    // Only a hit writes the selection; a miss leaves the earlier value in place.
                    mCheckedPointsItem = i;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 创建一个普通图形
     */
    public void createGeometry(GeometryPoints[] points, int width, int height) {
        // Supplied points are used only when their count matches the type's vertex count;
        // otherwise defaults laid out in the width × height view are built.
        boolean isHaveInfo = false;

        // The view width caps growth in setScale.
        mMaxRadius = width;

        // Each branch sets mPointsCount before calling setPoints, which ignores indexes at or past
        // it.
        if (mGeometryType == GEOMETRY_LINE) {
            mPointsCount = 2;
            if (null != points && points.length == 2) {
                isHaveInfo = true;
            } else {
                // The default runs from lower left to upper right; with integer division a 1080 ×
                // 1920 view gives ends (270, 1440) and (810, 480).
                setPoints(0, new GeometryPoints(width / 4, height * 3 / 4));
                setPoints(1, new GeometryPoints(width * 3 / 4, height / 4));
            }
            // Lines stay open, so mIsClosed keeps the false set by reset and findCenterPoints
            // leaves the center untouched.
            isSupportRotate = false;
        } else if (mGeometryType == GEOMETRY_TRIANGLE) {
            mPointsCount = 3;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 3) {
                isHaveInfo = true;
            } else {
                // Vertices lie height/3 from the view center at 0, 240 and 120 degrees. With 1080
                // × 1920 the center is (540, 960) and the distance 640, so vertex 0 is (540, 320)
                // and the one at 120 degrees about (1094, 1280).
                setPoints(0, getSameAngleDifferRadius(0, height / 3, new GeometryPoints(width / 2, height / 2)));
                setPoints(1, getSameAngleDifferRadius(240, height / 3, new GeometryPoints(width / 2, height / 2)));
                setPoints(2, getSameAngleDifferRadius(120, height / 3, new GeometryPoints(width / 2, height / 2)));
            }
            isSupportRotate = true;
        } else if (mGeometryType == GEOMETRY_CIRCULAR) {
            mPointsCount = 1;
            mIsClosed = true;
            // For a circle the center is set here, and findCenterPoints never changes it.
            mCenterPoints.x = width / 2;
            mCenterPoints.y = height / 2;
            if (null != points && points.length == 1) {
                isHaveInfo = true;
            } else {
                // A circle of radius height/4 at the view center.
                setPoints(0, new CircularPoints(width / 2, height / 2, height / 4));
            }
            isSupportRotate = false;
        } else if (mGeometryType == GEOMETRY_RECTANGLE) {
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                // A rectangle over the middle half of the view, listed top left, bottom left,
                // bottom right, top right.
                setPoints(0, new GeometryPoints(width / 4, height / 4));
                setPoints(1, new GeometryPoints(width / 4, height * 3 / 4));
                setPoints(2, new GeometryPoints(width * 3 / 4, height * 3 / 4));
                setPoints(3, new GeometryPoints(width * 3 / 4, height / 4));
            }
        } else if (mGeometryType == GEOMETRY_PENTAGON) {
            mPointsCount = 5;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 5) {
                isHaveInfo = true;
            } else {
                // Five vertices height/3 from the view center, every 72 degrees, listed
                // counterclockwise from straight up.
                setPoints(0, getSameAngleDifferRadius(0, height / 3, new GeometryPoints(width / 2, height / 2)));
                setPoints(1, getSameAngleDifferRadius(288, height / 3, new GeometryPoints(width / 2, height / 2)));
                setPoints(2, getSameAngleDifferRadius(216, height / 3, new GeometryPoints(width / 2, height / 2)));
                setPoints(3, getSameAngleDifferRadius(144, height / 3, new GeometryPoints(width / 2, height / 2)));
                setPoints(4, getSameAngleDifferRadius(72, height / 3, new GeometryPoints(width / 2, height / 2)));
            }
        } else if (mGeometryType == GEOMETRY_L) {
            mPointsCount = 6;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 6) {
                isHaveInfo = true;
            } else {
                // The rectangle above with its top right quarter cut away; vertices 3 to 5 form
                // the inner corner at the view center.
                setPoints(0, new GeometryPoints(width / 4, height / 4));
                setPoints(1, new GeometryPoints(width / 4, height * 3 / 4));
                setPoints(2, new GeometryPoints(width * 3 / 4, height * 3 / 4));
                setPoints(3, new GeometryPoints(width * 3 / 4, height / 2));
                setPoints(4, new GeometryPoints(width / 2, height / 2));
                setPoints(5, new GeometryPoints(width / 2, height / 4));
            }
        } else if (mGeometryType == GEOMETRY_AO) {
            mPointsCount = 8;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 8) {
                isHaveInfo = true;
            } else {
                // A block from height/5 to 4·height/5 with a notch cut into its right side between
                // 2·height/5 and 3·height/5, reaching in to width/2.
                setPoints(0, new GeometryPoints(width / 4, height / 5));
                setPoints(1, new GeometryPoints(width / 4, height * 4 / 5));
                setPoints(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                setPoints(3, new GeometryPoints(width * 3 / 4, height * 3 / 5));
                setPoints(4, new GeometryPoints(width / 2, height * 3 / 5));
                setPoints(5, new GeometryPoints(width / 2, height * 2 / 5));
                setPoints(6, new GeometryPoints(width * 3 / 4, height * 2 / 5));
                setPoints(7, new GeometryPoints(width * 3 / 4, height / 5));
            }
        } else if (mGeometryType == GEOMETRY_CUSTOM) {
            // Starts open with one vertex at (width/4, height/4) and ignores supplied points;
            // addCustomPoints adds the rest.
            mPointsCount = 1;
            mIsClosed = false;
            isSupportRotate = false;
            setPoints(0, new GeometryPoints(width / 4, height / 4));
        } else if (mGeometryType == GEOMETRY_TRAPEZOID) { // 梯形
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                // Top edge from width/3 to 2·width/3 at height/5, bottom edge from width/4 to
                // 3·width/4 at 4·height/5.
                setPoints(0, new GeometryPoints(width / 3, height / 5));
                setPoints(1, new GeometryPoints(width / 4, height * 4 / 5));
                setPoints(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                setPoints(3, new GeometryPoints(width * 2 / 3, height * 1 / 5));
            }
        }  else if (mGeometryType == GEOMETRY_TRAPEZOID_SMALL) { // 小梯形
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                // Same bottom edge as the trapezoid above, with the top lowered to 2·height/5.
                setPoints(0, new GeometryPoints(width / 3, height * 2 / 5));
                setPoints(1, new GeometryPoints(width / 4, height * 4 / 5));
                setPoints(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                setPoints(3, new GeometryPoints(width * 2 / 3, height * 2 / 5));
            }
        } else if (mGeometryType == GEOMETRY_RECTANGLE_SMALL) { // 小矩形
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                // The upper half of the default rectangle, from height/4 to height/2.
                setPoints(0, new GeometryPoints(width / 4, height / 4));
                setPoints(1, new GeometryPoints(width / 4, height / 2));
                setPoints(2, new GeometryPoints(width * 3 / 4, height / 2));
                setPoints(3, new GeometryPoints(width * 3 / 4, height / 4));
            }
        } else if (mGeometryType == GEOMETRY_TRAPEZOID_NO_MATCH) { //梯形（横切面无法匹配上下矩形）
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                // Top from width/4 to 2·width/3 and bottom from 7·width/24 to 3·width/4, so
                // neither side is vertical.
                setPoints(0, new GeometryPoints(width / 4, height / 5));
                setPoints(1, new GeometryPoints(width * 7 / 24, height * 4 / 5));
                setPoints(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                setPoints(3, new GeometryPoints(width * 2 / 3, height * 1 / 5));
            }
        }

        // Copies supplied points in order; their count equals mPointsCount here, so every
        // setPoints call is accepted.
        if (isHaveInfo) {
            for (int i = 0; i < points.length; i++) {
                setPoints(i, points[i]);
            }
        }
        // Center first, since the handle's distance and angle are measured from it.
        findCenterPoints();
        createOperationGeometry();
    }

    public void createGeometry(int width, int height) {
        createGeometry(null, width, height);
    }

    public void createGeometry(int width, int height, int iconWidth, int iconHeight) {
        createGeometry(width, height);
        // Stored after the shape is built; the handle includes it from the next
        // createOperationGeometry call, made by changeGeometry or setScale.
        mIconWidth = iconWidth;
    }

    public void createGeometry(GeometryPoints[] points, int width, int height, int iconWidth, int iconHeight) {
        createGeometry(points, width, height);
        mIconWidth = iconWidth;
    }

    /**
     * 根据第一个顶点的方向计算旋转按钮的位置
     */
    private void createOperationGeometry() {
        // Example: the first unrotated vertex 300 from the center, mIconWidth 60 and DISTANCE 30
        // put the handle 390 from the center.
        float radius = (float) (Math.hypot(mOriginalPoints[0].x - mCenterPoints.x,
                mOriginalPoints[0].y - mCenterPoints.y) + mIconWidth + DISTANCE);

        // Measured on the unrotated vertex; adding mAngle then places the handle in line with the
        // rotated first vertex.
        mOriginalAngle = (float) getAngle(mOriginalPoints[0].x - mCenterPoints.x, mOriginalPoints[0].y - mCenterPoints.y);
        GeometryPoints op = getSameAngleDifferRadius((mOriginalAngle + mAngle) % 360, radius, mCenterPoints);
        // Created on first use and updated in place afterwards, so a reference from
        // getOperationPoints sees later moves.
        if (mOperationPoints == null) {
            mOperationPoints = new CircularPoints(op.x, op.y, radius);
        } else {
            mOperationPoints.x = op.x;
            mOperationPoints.y = op.y;
            mOperationPoints.mRadius = radius;
        }
    }

    public int getPointsCount() {
        return mPointsCount;
    }

    public void setClosed(boolean isClosed) {
        mIsClosed = isClosed;
        // 如果是自定义图形，则闭合后可以旋转
        if (mGeometryType == GEOMETRY_CUSTOM) {
            // Runs for any argument, so even setClosed(false) turns rotation on for a custom
            // shape.
            isSupportRotate = true;
        }
    }

    /**
     * 返回该图形是否已经闭合,该方法不可作为判断区域可否旋转的依据
     */
    public boolean isClosed() {
        return mIsClosed;
    }

    /**
     * Geometry type, line direction, arrow points, scale, icon width and size limits survive;
     * everything else is cleared, so setGeometryType and createGeometry must run before vertices
     * are used again.
     */
    public void reset() {
        mIsClosed = false;
        mCenterPoints = null;
        mOperationPoints = null;
        mOriginalPoints = null;
        mPoints = null;
        mPointsCount = 0;
        mPath = null;
        mCheckedPointsItem = -1;
        mOriginalAngle = 0;
        mAngle = 0;
        isSupportRotate = false;
    }

    /**
     * True only while pointIsIntersection's last hit was vertex 0.
     */
    public boolean isSelectedFirstItem() {
        return mCheckedPointsItem == 0;
    }


    /**
     * 自定义图形 回退一步
     */
    public boolean retreatPoints() {
        // Removes the newest custom vertex and reopens the shape; the matching copy in
        // mOriginalPoints and the rotate flag are left as they were.
        if (mGeometryType == GEOMETRY_CUSTOM && mPointsCount > 0) {
            mPointsCount--;
            if (mPointsCount >= 0) {
                mPoints[mPointsCount] = null;
            }
            mIsClosed = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回是否点在需旋转的指定区域
     */
    public boolean isRotate(GeometryPoints points) {
        // The handle counts as hit within RADIUS (50) of its position.
        if (isSupportRotate) {
            double z0 = Math.hypot(points.x - mOperationPoints.x, points.y - mOperationPoints.y);
            return z0 <= RADIUS;
        } else {
            return false;
        }
    }

    public boolean isSupportRotate() {
        return isSupportRotate;
    }

    public void setSupportRotate(boolean isSupportRotate) {
        this.isSupportRotate = isSupportRotate;
    }

    /**
     * 根据角度，生成相应的坐标
     *
     * @param angle         角度
     * @param radius        点到中心点的距离
     * @param centerPoints  中心点坐标
     */
    public static GeometryPoints getSameAngleDifferRadius(float angle, float radius, GeometryPoints centerPoints) {
        // Inverse of getAngle: 0 degrees points straight up and angles grow clockwise. An angle
        // outside [0, 360), negative or NaN included, matches no branch and leaves the point at
        // (0, 0). Example: angle 90, radius 100, center (500, 500) gives (600, 500).
        GeometryPoints points = new GeometryPoints(0, 0);
        if (angle >= 0 && angle < 90) {
            points.x = (float) Math.sin(Math.toRadians(angle)) * radius + centerPoints.x;
            points.y = -1 * (float) Math.cos(Math.toRadians(angle)) * radius + centerPoints.y;
        } else if (angle >= 90 && angle < 180) {
            points.x = (float) Math.sin(Math.toRadians(angle)) * radius + centerPoints.x;
            points.y = -1 * (float) Math.cos(Math.toRadians(angle)) * radius + centerPoints.y;
        } else if (angle >= 180 && angle < 270) {
            points.x = (float) Math.sin(Math.toRadians(angle)) * radius + centerPoints.x;
            points.y = -1 * (float) Math.cos(Math.toRadians(angle)) * radius + centerPoints.y;
        } else if (angle >= 270 && angle < 360) {
            points.x = (float) Math.sin(Math.toRadians(angle)) * radius + centerPoints.x;
            points.y = -1 * (float) Math.cos(Math.toRadians(angle)) * radius + centerPoints.y;
        }
        return points;
    }

    /**
     * 以图形中点旋转
     */
    public void rotateCenterOfGeometry(GeometryPoints nowPoints) {
        /*
         * 将旋转按钮的位置更改为手指方向
         */
        float z1 = (float) Math.hypot(mOperationPoints.x - mCenterPoints.x, mOperationPoints.y - mCenterPoints.y);
        // The handle keeps its distance z1 but turns to the finger's direction: with the center at
        // (500, 500), the handle 400 away and the finger at (600, 500), the handle moves to (900,
        // 500).
        float z2 = (float) Math.hypot(nowPoints.x - mCenterPoints.x, nowPoints.y - mCenterPoints.y);
        mOperationPoints.x = (nowPoints.x - mCenterPoints.x) * z1 / z2 + mCenterPoints.x;
        mOperationPoints.y = (nowPoints.y - mCenterPoints.y) * z1 / z2 + mCenterPoints.y;

        /*
         * 得到手指当前点的旋转角度
         */
        float rx = mOperationPoints.x - mCenterPoints.x;
        float ry = mOperationPoints.y - mCenterPoints.y;
        // Adding 360 before % keeps the result non-negative: if the first unrotated vertex points
        // straight up (mOriginalAngle 0) and the handle is dragged to the right (90), mAngle
        // becomes 90.
        mAngle = ((float) getAngle(rx, ry) - mOriginalAngle + 360) % 360;

        /*
         * 重新计算所有顶点以中点旋转当前角度后的坐标
         */
        for (int i = 0; i < mPointsCount; i++) {
            System.out.println("----x:" + mOriginalPoints[i].x + "y:" + mOriginalPoints[i].y);
            System.out.println("----x2:" + mPoints[i].x + "y2:" + mPoints[i].y);
            rx = mOriginalPoints[i].x - mCenterPoints.x;
            ry = mOriginalPoints[i].y - mCenterPoints.y;
            // A vertex on the center has no direction, since getAngle(0, 0) divides 0 by 0 and
            // gives NaN, so that vertex is left where it is.
            if (rx == 0 && ry == 0) {
                continue;
            }
            float oldAngle = (float) getAngle(rx, ry);
            // Each vertex is rebuilt from its unrotated copy, so the shape after a drag depends
            // only on mAngle, not on earlier drag steps.
            float totalAngle = (oldAngle + mAngle) % 360;
            float radius = (float) Math.hypot(
                    mOriginalPoints[i].x - mCenterPoints.x, mOriginalPoints[i].y - mCenterPoints.y);
            System.out.println("angle:" + mAngle + "oldAngle:" + oldAngle + "totalAngel:" + totalAngle);
            GeometryPoints p = getSameAngleDifferRadius(totalAngle, radius, mCenterPoints);
            mPoints[i].x = p.x;
            mPoints[i].y = p.y;
        }
    }

    /**
     * 以指定点为中心旋转图形
     */
    public void rotateCenterOfPoints(GeometryPoints centerPoints, float rotateAngle) {
        // The angle comes from the unrotated points but the distance from the current ones, both
        // measured from the given center. rotateAngle is not normalized: Java's % keeps the sign,
        // so a negative sum falls outside the range getSameAngleDifferRadius accepts. Neither
        // mOriginalPoints nor mAngle is updated here.
        for (int i = 0; i < mPointsCount; i++) {
            float oldAngle = (float) getAngle(mOriginalPoints[i].x - centerPoints.x, mOriginalPoints[i].y - centerPoints.y);
            mPoints[i] = getSameAngleDifferRadius(
                    (oldAngle + rotateAngle) % 360,
                    (float) Math.hypot(mPoints[i].x - centerPoints.x, mPoints[i].y - centerPoints.y),
                    centerPoints);
        }
        if (mGeometryType == GEOMETRY_LINE && mLineDirection != LINE_NO_DIRECTION) {
            createLineDirection();
        }
    }

    /**
     * Its mRadius is half the diagonal of the vertices' bounding box and serves as the shape's
     * size in setScale.
     */
    private CircularPoints mCenterPoints;   // 中心点

    private void findCenterPoints() {
        float rect[] = new float[4];
        // A circle's center is set by createGeometry; lines and open shapes keep whatever center
        // they have.
        if (mGeometryType == GEOMETRY_CIRCULAR) {   // 圆不予理会
            return;
        } else if (mGeometryType == GEOMETRY_LINE
                || !mIsClosed) { // 线或者未闭合的图形不计算中心点
            return;
        } else {
            rect[0] = mPoints[0].x;
            rect[1] = mPoints[0].y;
            rect[2] = mPoints[0].x;
            rect[3] = mPoints[0].y;
        }
        // 求取各个顶点的最小外接矩形，中心点为矩形中心
        for (GeometryPoints points : mPoints) {
            // The scan stops at the first null slot, so only vertices packed at the front of the
            // array count.
            if (points == null) {
                break;
            }
            if (rect[0] > points.x) {
                rect[0] = points.x;
            }
            if (rect[1] > points.y) {
                rect[1] = points.y;
            }
            if (rect[2] < points.x) {
                rect[2] = points.x;
            }
            if (rect[3] < points.y) {
                rect[3] = points.y;
            }
        }
        // Example: the default 1080 × 1920 rectangle spans x 270 to 810 and y 480 to 1440, giving
        // center (540, 960) and mRadius √(270² + 480²) ≈ 550.7.
        mCenterPoints.x = (rect[0] + rect[2]) / 2;
        mCenterPoints.y = (rect[1] + rect[3]) / 2;
        mCenterPoints.mRadius = (float) Math.hypot((rect[0] - rect[2]) / 2, (rect[1] - rect[3]) / 2);
    }

    /**
     * 获取缩放旋转按钮
     */
    public GeometryPoints getOperationPoints() {
        // Before the handle exists a new zero point is returned, and changes to it are not kept.
        if (mOperationPoints == null) {
            return new CircularPoints(0, 0, 0);
        }
        return mOperationPoints;
    }

    /**
     * 返回(x,y)相对原点的角度，以正上方为0度顺时针计算
     */
    public static double getAngle(double x, double y) {
        // Result is in [0, 360), 0 straight up on screen and growing clockwise, built from asin of
        // x over the length plus a per-quadrant offset. Examples: (0, -1) gives 0, (1, 0) 90, (0,
        // 1) 180, (-1, 0) 270. For (0, 0) the ratio is 0/0 and the result is NaN.
        double result = 0;
        int quadrant = getQuadrant(x, y);
        switch (quadrant) {
            case 1:
                result = Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 2:
                result = 360 + Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 3:
                result = 180 - Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 4:
                result = 180 - Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
                break;
        }
        return result;
    }

    /**
     * Quadrants on screen: 1 upper right, 2 upper left, 3 lower left, 4 lower right, where y ≥ 0
     * is the lower half because screen y grows down; a point on an axis joins the quadrant whose
     * formula still holds, e.g. (0, 5) goes to 4.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 4 : 1;
        } else {
            return y >= 0 ? 3 : 2;
        }
    }

    public int getLineDirection() {
        return mLineDirection;
    }

    /**
     * Stores the direction even when no arrow can be built; the result says whether arrow points
     * were recomputed.
     */
    public boolean setLineDirection(int lineDirection) {
        this.mLineDirection = lineDirection;
        return createLineDirection();
    }

    private boolean createLineDirection() {
        // Returns false for other types, for LINE_NO_DIRECTION and before the first vertex exists.
        if (mGeometryType != GEOMETRY_LINE || mLineDirection == LINE_NO_DIRECTION) {
            return false;
        }
        if (mPoints[0] == null) {
            return false;
        }
        // The preset points are replaced below by new objects; only the array itself is reused.
        if (mLineDirectionPoints1 == null) {
            mLineDirectionPoints1 = new GeometryPoints[4];
            mLineDirectionPoints1[0] = new GeometryPoints();
            mLineDirectionPoints1[1] = new GeometryPoints();
            mLineDirectionPoints1[2] = new GeometryPoints();
            mLineDirectionPoints1[3] = new GeometryPoints();
        }
        // The midpoint places the bar, and the length z0 sizes the bar and barbs.
        float x0 = (mPoints[0].x + mPoints[1].x) / 2;
        float y0 = (mPoints[0].y + mPoints[1].y) / 2;
        float z0 = (float)Math.hypot(mPoints[0].x - mPoints[1].x, mPoints[0].y - mPoints[1].y);
        float angle = 0;
        GeometryPoints pLeft;
        GeometryPoints pRight;
        // Equal y at the midpoint and the first vertex means a horizontal line. The bar runs
        // vertically, with pLeft above, as a line pointing at 90 degrees gives.
        if (y0 == mPoints[0].y) { // y值相同，直线水平，垂线沿y方向
            angle = 90;
            pLeft = new GeometryPoints(x0, y0 - z0 * ARROW_LINE_RATIO);
            pRight = new GeometryPoints(x0 , y0 + z0 * ARROW_LINE_RATIO);
        } else {
            // Direction from the second vertex toward the first; the bar ends lie 90 degrees
            // either side of it, z0 × 0.1 from the midpoint.
            angle = (float) getAngle(mPoints[0].x - mPoints[1].x, mPoints[0].y - mPoints[1].y);
            pLeft = getSameAngleDifferRadius((angle - 90 + 360) % 360, z0 * ARROW_LINE_RATIO, new GeometryPoints(x0, y0));
            pRight = getSameAngleDifferRadius((angle + 90) % 360, z0 * ARROW_LINE_RATIO, new GeometryPoints(x0, y0));
        }
        if (mLineDirection == LINE_DIRECTION_UP) {
            float angle2, angle3;
            // An up arrow takes the bar end higher on screen (smaller y) as its tip. Example: a
            // line from (100, 200) to (500, 200) has midpoint (300, 200) and length 400; the tip
            // is (300, 160) and barbs at 150 and 210 degrees end 20 away, near (310, 177) and
            // (290, 177).
            if (pLeft.y < pRight.y) {   // 如果是正南北的情况需要考虑
                mLineDirectionPoints1[0] = pLeft;
                mLineDirectionPoints1[1] = pRight;
                angle2 = (angle + 60) % 360;
                angle3 = (angle + 120) % 360;
            } else {
                mLineDirectionPoints1[0] = pRight;
                mLineDirectionPoints1[1] = pLeft;
                angle2 = (angle - 60 + 360) % 360;
                angle3 = (angle - 120 + 360) % 360;
            }
            mLineDirectionPoints1[2] = getSameAngleDifferRadius(angle2, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
            mLineDirectionPoints1[3] = getSameAngleDifferRadius(angle3, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
        } else if (mLineDirection == LINE_DIRECITON_DOWN) {
            float angle2, angle3;
            // The down arrow mirrors this, taking the lower bar end (larger y) as its tip.
            if (pLeft.y > pRight.y) {
                mLineDirectionPoints1[0] = pLeft;
                mLineDirectionPoints1[1] = pRight;
                angle2 = (angle + 60) % 360;
                angle3 = (angle + 120) % 360;
            } else {
                mLineDirectionPoints1[0] = pRight;
                mLineDirectionPoints1[1] = pLeft;
                angle2 = (angle - 60 + 360) % 360;
                angle3 = (angle - 120 + 360) % 360;
            }
            mLineDirectionPoints1[2] = getSameAngleDifferRadius(angle2, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
            mLineDirectionPoints1[3] = getSameAngleDifferRadius(angle3, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
        } else if (mLineDirection == LINE_TWO_WAY) {
            if (mLineDirectionPoints2 == null) {
                mLineDirectionPoints2 = new GeometryPoints[4];
                mLineDirectionPoints2[0] = new GeometryPoints();
                mLineDirectionPoints2[1] = new GeometryPoints();
                mLineDirectionPoints2[2] = new GeometryPoints();
                mLineDirectionPoints2[3] = new GeometryPoints();
            }
            // Two-way builds one arrowhead at each bar end without comparing y: pLeft with barbs
            // at +60 and +120 degrees, pRight with -60 and -120.
            mLineDirectionPoints1[0] = pLeft;
            mLineDirectionPoints1[1] = pRight;
            float angle2 = (angle + 60) % 360;
            float angle3 = (angle + 120) % 360;
            mLineDirectionPoints1[2] = getSameAngleDifferRadius(angle2, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
            mLineDirectionPoints1[3] = getSameAngleDifferRadius(angle3, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));

            mLineDirectionPoints2[0] = pRight;
            mLineDirectionPoints2[1] = pLeft;
            float angle4 = (angle - 60 + 360) % 360;
            float angle5 = (angle - 120 + 360) % 360;
            mLineDirectionPoints2[2] = getSameAngleDifferRadius(angle4, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y));
            mLineDirectionPoints2[3] = getSameAngleDifferRadius(angle5, z0 * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y));
        }
        return true;
    }

    /**
     * Needs createLineDirection to have succeeded, since it reads mLineDirectionPoints1, and
     * mLineDirectionPoints2 for two-way; each arrowhead is three strokes from its tip, along the
     * bar and both barbs.
     */
    public Path getLineDirectionPath() {
        if (null == mLineDirectionPath) {
            mLineDirectionPath = new Path();
        }
        mLineDirectionPath.reset();

        mLineDirectionPath.moveTo(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y);
        mLineDirectionPath.lineTo(mLineDirectionPoints1[1].x, mLineDirectionPoints1[1].y);

        mLineDirectionPath.moveTo(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y);
        mLineDirectionPath.lineTo(mLineDirectionPoints1[2].x, mLineDirectionPoints1[2].y);

        mLineDirectionPath.moveTo(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y);
        mLineDirectionPath.lineTo(mLineDirectionPoints1[3].x, mLineDirectionPoints1[3].y);

        if (mLineDirection == LINE_TWO_WAY) {
            mLineDirectionPath.moveTo(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y);
            mLineDirectionPath.lineTo(mLineDirectionPoints2[1].x, mLineDirectionPoints2[1].y);

            mLineDirectionPath.moveTo(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y);
            mLineDirectionPath.lineTo(mLineDirectionPoints2[2].x, mLineDirectionPoints2[2].y);

            mLineDirectionPath.moveTo(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y);
            mLineDirectionPath.lineTo(mLineDirectionPoints2[3].x, mLineDirectionPoints2[3].y);
        }
        return mLineDirectionPath;
    }

    public boolean setScale(float scale) {
        // Growth is refused once the size (mCenterPoints.mRadius) is above mMaxRadius and
        // shrinking once it is below mMinRadius; grow or shrink is judged against the factor of
        // the previous accepted call, not against 1.
        if (mScale < scale && mCenterPoints.mRadius > mMaxRadius) {
            return false;
        } else if (mScale > scale && mCenterPoints.mRadius < mMinRadius) {
            return false;
        }
        this.mScale = scale;
        System.out.println("scale:" + scale +"radius:" + mCenterPoints.mRadius);
        for (int i = 0; i < mPointsCount; i++) {
            float z0 = (float) Math.hypot(mPoints[i].x - mCenterPoints.x, mPoints[i].y - mCenterPoints.y);
            float angle = (float) getAngle(mPoints[i].x - mCenterPoints.x, mPoints[i].y - mCenterPoints.y);
            // Distances scale by the square root of the factor, so 1.21 moves each vertex 1.1
            // times as far from the center at the same angle; the factor applies to the current
            // shape on every call.
            z0 *= Math.sqrt(scale);
            mPoints[i] = getSameAngleDifferRadius(angle, z0, mCenterPoints);
            // The unrotated copy gets the same distance with mAngle taken off, wrapped into [0,
            // 360).
            mOriginalPoints[i] = getSameAngleDifferRadius((angle - mAngle + 360) % 360, z0, mCenterPoints);
        }
        // The handle is placed from the new copies before the size measure changes.
        createOperationGeometry();
        // Keeps the size measure in step without rerunning findCenterPoints.
        mCenterPoints.mRadius *= Math.sqrt(scale);
        return true;
    }

    public List<GeometryPoints> getAllPoint() {
        List<GeometryPoints> list = new ArrayList<>();
        // Walks the full array rather than mPointsCount and skips null slots; the list holds the
        // vertex objects themselves.
        for (int i = 0; i < mPoints.length; i++) {
            if (null != mPoints[i]) {
                list.add(mPoints[i]);
            }
        }
        return list;
    }
}
