/*
 * Holds the user record carried in the data of the login response envelope. The Gson converter in
 * RetrofitNewsUtil fills the private fields by reflection, matching each JSON key to a field name
 * exactly. Every field has a plain getter and setter that only read or write it, with no
 * conversion or validation.
 */
package asy.bean;

/**
 * 文件名 LoginBean
 */
public class LoginBean {

    /**
     * Field names copy the JSON keys verbatim, snake_case included, because nothing maps them.
     * Renaming a field makes Gson skip its key and leave the field null.
     */
    private String id;
    private String cellphone;
    private String telephone;
    private String telephone_home;
    private String cert_no;
    private String cert_type;
    /**
     * Times and dates are kept as the raw text the server sends; nothing here parses or checks
     * their format.
     */
    private String delete_time;
    private String register_time;
    private String engname;
    private String comments;
    private String work_desc;
    private String firstname;
    private String givenname;
    private String ldap_unid;
    /**
     * This is a primitive int, so a missing key leaves 0, and callers cannot tell an absent value
     * from a real zero.
     */
    private int active;
    /**
     * This token can be passed as the accessToken query parameter of sendDataVerifyToken and
     * sendStartRecord.
     */
    private String accessToken;
    private String login_name;
    private String name;
    private String email;
    private String fax;
    private String address;
    private String birth_date;
    private String sex;
    private String other_position;
    private String position_code;
    private String emp_num;
    private String postcode;
    private String user_style;
    private String dn;
    private String ip;
    private String certificate;
    /**
     * Stored as a String rather than a boolean, so callers must compare its text themselves.
     */
    private String has_image;
    private String sec_id;
    private String order_no;
    private String position_name;
    private String dept_id;
    private String dept_code;
    private String dept_parent_code;
    private String position;
    private String dept_name;
    private String dept_parent_name;

    /**
     * Gson writes fields directly and does not call these setters while parsing, so logic added to
     * a setter would not run for values read from the server.
     */
    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getEngname() {
        return engname;
    }

    public void setEngname(String engname) {
        this.engname = engname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getCert_type() {
        return cert_type;
    }

    public void setCert_type(String cert_type) {
        this.cert_type = cert_type;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public String getPosition_code() {
        return position_code;
    }

    public void setPosition_code(String position_code) {
        this.position_code = position_code;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getHas_image() {
        return has_image;
    }

    public void setHas_image(String has_image) {
        this.has_image = has_image;
    }

    public String getGivenname() {
        return givenname;
    }

    public void setGivenname(String givenname) {
        this.givenname = givenname;
    }

    public String getDept_parent_name() {
        return dept_parent_name;
    }

    public void setDept_parent_name(String dept_parent_name) {
        this.dept_parent_name = dept_parent_name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getTelephone_home() {
        return telephone_home;
    }

    public void setTelephone_home(String telephone_home) {
        this.telephone_home = telephone_home;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmp_num() {
        return emp_num;
    }

    public void setEmp_num(String emp_num) {
        this.emp_num = emp_num;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOther_position() {
        return other_position;
    }

    public void setOther_position(String other_position) {
        this.other_position = other_position;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    /**
     * Returns 0 whenever the response omitted the key, as noted on the field.
     */
    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The new token is stored only in this object; requests read it only when a caller passes it
     * to a request method.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLdap_unid() {
        return ldap_unid;
    }

    public void setLdap_unid(String ldap_unid) {
        this.ldap_unid = ldap_unid;
    }

    public String getUser_style() {
        return user_style;
    }

    public void setUser_style(String user_style) {
        this.user_style = user_style;
    }

    public String getDept_parent_code() {
        return dept_parent_code;
    }

    public void setDept_parent_code(String dept_parent_code) {
        this.dept_parent_code = dept_parent_code;
    }

    public String getSec_id() {
        return sec_id;
    }

    public void setSec_id(String sec_id) {
        this.sec_id = sec_id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }
}
