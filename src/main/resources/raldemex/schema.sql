-- Schema of the Training System (H2 in Oracle mode), run on each connection: running it again changes nothing

create table if not exists users (
  oracle_uid varchar2(30) primary key, institution varchar2(40), submitter varchar2(60),
  create_date date, valid_user char(1), first_nam varchar2(70), last_nam varchar2(40), middle_nam varchar2(40),
  surtitle varchar2(20), citizenship varchar2(60), company_nam varchar2(160), us_or_foreign char(1),
  univ_nam varchar2(160), contractor char(1), foreign_national char(1), asylum_num varchar2(26),
  green_card_num varchar2(50), temp_res_num varchar2(50), perm_res_num varchar2(50), refugee_num varchar2(50),
  organization varchar2(50), passwd_received char(1), purpose varchar2(4000), spons_agency_uid varchar2(60),
  position varchar2(120), poc_uid varchar2(60), special_reqs varchar2(4000),
  modified_date date, modified_uid varchar2(30), approved_date date);

create table if not exists addresses (
  id varchar2(30) primary key, address varchar2(100), city varchar2(60), state varchar2(60), zip varchar2(22),
  country varchar2(60), phone varchar2(30), phone_ext varchar2(10), alt_phone varchar2(30), fax varchar2(30),
  email varchar2(100), bldg_address varchar2(100), poc varchar2(30), alt_poc varchar2(30));

create table if not exists db_users (db_id varchar2(30) primary key, passwd varchar2(40), role number(1));

create table if not exists courses (
  course_id number primary key, course_num varchar2(32), title varchar2(100), overview varchar2(4000),
  duration number(4), prerequisites varchar2(4000), agenda varchar2(4000));

create table if not exists classes (
  class_id number primary key, course_id number, class_start_date date, class_size number(4),
  building varchar2(40), room varchar2(20), location varchar2(60), city varchar2(60), state varchar2(60));

create table if not exists class_instructors (class_id number, instructor_id varchar2(30));

create table if not exists class_students (
  class_id number, student_id varchar2(30), register_date date, confirm_indctr char(1));

create sequence if not exists users_seq;
create sequence if not exists courses_seq;
create sequence if not exists classes_seq;

create view if not exists user_info as
  select * from users u join addresses a on a.id = u.oracle_uid join db_users d on d.db_id = u.oracle_uid;

create view if not exists class_roster as
  select s.*, u.first_nam, u.last_nam, u.position, a.email
  from class_students s join users u on u.oracle_uid = s.student_id left join addresses a on a.id = s.student_id;

create view if not exists simple_class as
  select c.*, co.course_num, co.title, co.overview, co.duration, co.prerequisites, co.agenda
  from classes c join courses co on co.course_id = c.course_id;

create view if not exists class_schedule as
  select s.*, u.first_nam, u.last_nam
  from simple_class s join class_instructors i on i.class_id = s.class_id join users u on u.oracle_uid = i.instructor_id;

create view if not exists v_surtitles (surtitle) as values ('Mr.'), ('Ms.'), ('Mrs.'), ('Dr.'), ('Prof.');

create view if not exists v_countries (country) as values ('USA'), ('Canada'), ('Mexico'), ('United Kingdom'), ('Germany'), ('India'), ('China');

create view if not exists v_states (state) as values ('AL'), ('CA'), ('FL'), ('MS'), ('NY'), ('TX'), ('VA'), ('N/A');
