/*
 * Holds a student's profile values and defines value equality over all six fields. equals and
 * hashCode read the same fields through the getters, so two profiles that compare equal always
 * hash alike, and canEqual lets a subclass opt out of equality with a plain ProfileBean. The
 * fields are mutable, so changing one after the object is placed in a hash-based collection
 * changes its hash.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class ProfileBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized stream identifier constant, instead of one
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private int studentId;
    private String studentName;
    private int sex;
    private String birthday;
    private int learningTime;
    private String relationship;

    /**
     * Returns true for any ProfileBean, including subclasses; a subclass that adds fields can
     * override it to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ProfileBean;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ProfileBean)) return false;
        final ProfileBean other = (ProfileBean) o;
        // Asking other.canEqual(this) makes the check run both ways, so a subclass that overrides
        // canEqual refuses a base instance and equals stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        if (this.getStudentId() != other.getStudentId()) return false;
        final Object this$studentName = this.getStudentName();
        final Object other$studentName = other.getStudentName();
        // Null-safe: two null names count as equal, while null against non-null does not.
        if (this$studentName == null ? other$studentName != null : !this$studentName.equals(other$studentName))
            return false;
        if (this.getSex() != other.getSex()) return false;
        final Object this$birthday = this.getBirthday();
        final Object other$birthday = other.getBirthday();
        if (this$birthday == null ? other$birthday != null : !this$birthday.equals(other$birthday)) return false;
        if (this.getLearningTime() != other.getLearningTime()) return false;
        final Object this$relationship = this.getRelationship();
        final Object other$relationship = other.getRelationship();
        if (this$relationship == null ? other$relationship != null : !this$relationship.equals(other$relationship))
            return false;
        return true;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public int getLearningTime() {
        return this.learningTime;
    }

    public String getRelationship() {
        return this.relationship;
    }

    public int getSex() {
        return this.sex;
    }

    public int getStudentId() {
        return this.studentId;
    }

    public String getStudentName() {
        return this.studentName;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and adds the field's value, or 43 for
        // a null String; for example studentId 2 gives 1*59+2 = 61, then a null name gives
        // 61*59+43 = 3642. Large values wrap around int without error.
        int result = 1;
        result = result * 59 + this.getStudentId();
        final Object $studentName = this.getStudentName();
        result = result * 59 + ($studentName == null ? 43 : $studentName.hashCode());
        result = result * 59 + this.getSex();
        final Object $birthday = this.getBirthday();
        result = result * 59 + ($birthday == null ? 43 : $birthday.hashCode());
        result = result * 59 + this.getLearningTime();
        final Object $relationship = this.getRelationship();
        result = result * 59 + ($relationship == null ? 43 : $relationship.hashCode());
        return result;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public void setLearningTime(final int learningTime) {
        this.learningTime = learningTime;
    }

    public void setRelationship(final String relationship) {
        this.relationship = relationship;
    }

    public void setSex(final int sex) {
        this.sex = sex;
    }

    public void setStudentId(final int studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(final String studentName) {
        this.studentName = studentName;
    }

    @Override
    public String toString() {
        return "ProfileBean(studentId=" + this.getStudentId() + ", studentName=" + this.getStudentName()
               + ", sex=" + this.getSex() + ", birthday=" + this.getBirthday() + ", learningTime="
               + this.getLearningTime() + ", relationship=" + this.getRelationship() + ")";
    }
}
