package backend;

import java.util.Date;

/**
 * Part of the backend stand-in (stubs/server): the records it keeps, named as the app's JSON
 * names them. Transient fields stay on the server.
 */
class Model {

    static class Station {
        Integer tStaId;
        String tStationName;
        String tStaAddr;
        String tStaLatitude;
        String tStaLongitude;
        int tStaHour;
        int tStaTop;
        int tStaNight;
        String tStaPic;
        Double Distance;
    }

    /** A parking guide. */
    static class Guide {
        Integer cNo;
        String cUsername;
        String cPhone;
        String cSex;
        String cAvator;
        Integer cDefaultCredit;
        int orderCredit;
        int orderNum;
        float avgScore;
        Station tStation;
        int stationId;
    }

    /** A car owner. */
    static class User {
        Integer cNo;
        String cPhone;
        String cUsername;
        String cBirthday;
        String cSex;
        String cAvator;
        Integer cDefaultCredit;
        transient String password;
    }

    static class Car {
        Integer carId;
        String carLength;
        String carWith;
        String carColor;
        String carUserPhone;
        String carPic;
        String carBranNo;
        String carBrand;
        String carType;
    }

    static class Coupon {
        Integer couponId;
        String couponPic;
        Date couponOverTime;
        Date couponCreatTime;
        Integer couponStatus;
    }

    static class UserCoupon {
        int uJuanId;
        Coupon tCoupon;
        transient String ownerPhone;
        transient boolean used;
    }

    static class NavOrder {
        Integer tNavId;
        Integer tNavStatu;
        Date tNavCreatetime;
        String tNavOrderUseid;
        Integer tNavStar;
        Date tNavPingjiaTime;
        String tNavPingjiaContent;
    }

    static class Order {
        String tOrderNo;
        Integer tOrderUserId;
        Integer tOrderStatus;
        String tStopTime;
        String tStopTimehour;
        Integer tStopCarid;
        Integer tStopStep;
        Integer tStopType;
        String tStopLat;
        String tStopLon;
        String tOrderCreattime;
        String tOrderComplettime;
        Car tCars;
        User tCarUser;
        Guide tNavUser;
        Integer tOrderNavUserId;
        NavOrder tNavOrder;
        Station tStation;
        Date tOrderPayTime;
        Integer tCancelDirection;
        Date tOrderCancelTime;
        transient String ownerPhone;
        transient long sequence;
    }

    static class UserStation {
        Integer tUserid;
        Integer tStationid;
        Guide tNavUser;
        Station tStation;
    }
}
