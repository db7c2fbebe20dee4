/*
 * Holds one car's record as a Serializable bean: an Integer carId and eight String fields, each
 * with a get/set pair and no other logic. Length and width are strings, so any size comparison has
 * to parse them first. With no serialVersionUID declared, the JVM derives one from the class
 * shape, so adding, removing or retyping a field stops earlier serialized instances from
 * deserializing.
 */
package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;

public class TCars implements Serializable {
    /**
     * carId is the only numeric field and is null until set, so unboxing it to an int before then
     * throws NullPointerException.
     */
    private Integer carId;//'车辆唯一ID'
    private String carLength;//'车辆长'
    private String carWith;//'车辆宽'
    private String carColor;//'车辆颜色'
    private String carUserPhone;//'车主'
    private String carPic;//'车辆图片'
    private String carBranNo;//'牌照号'
    private String carBrand;//'车辆品牌'
    private String carType;//车型

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarWith() {
        return carWith;
    }

    public void setCarWith(String carWith) {
        this.carWith = carWith;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public String getCarBranNo() {
        return carBranNo;
    }

    public void setCarBranNo(String carBranNo) {
        this.carBranNo = carBranNo;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
